/*
 * Static wrappers over android.util.Log, tagged with AppConfig.getPrompt(). debug and error print
 * only when debugEnabled is set, which is false by default.
 */
package com.dorvolio.net;

import android.util.Log;

import com.dorvolio.animation.AppConfig;

public final class Logger {

    private static boolean debugEnabled = false;

    public synchronized static void debug(String message) {
        if (debugEnabled) {
            Log.d(AppConfig.getPrompt(),message);
        }
    }

    
    public static void logStackTrace(String msg){
        try{
            // Throwing and catching captures the caller's stack, which is printed to standard
            // error regardless of debugEnabled.
            throw new Exception(msg);
        }catch (Exception e){ e.printStackTrace(); }
    }

    public synchronized static void error(String message) {
        if (debugEnabled) {
            Log.e(AppConfig.getPrompt(), message);
        }

    }

    
}

/*
 * Launcher activity that shows a splash layout while SplashThread builds a MainController off the
 * UI thread, then attaches that controller to itself through ShowUiRunnable on the UI thread.
 * onCreate registers for GCM push when the API level is above 7, resets Packet.sequence,
 * initialises ImageCache and device info, and makes the window full-screen with no title. Click,
 * key, pause, resume and destroy events go to the screen field, and each of these handlers checks
 * it for null because it stays null until SplashThread sets it. Configuration changes and activity
 * results go to MainController.instance instead. A dim wake lock is held from onStart to onStop.
 */
package vn.talribex.cothu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.ui.MainController;
import com.dorvolio.net.Packet;
import com.dorvolio.net.Logger;
import com.google.analytics.tracking.android.EasyTracker;

public class CoThu extends Activity
{
	/**
	 * Set to true by onResume; no method here sets it back to false.
	 */
	public boolean resumed = false;

	/**
	 * Minimum time in milliseconds that SplashThread keeps the splash layout up, counting the time
	 * spent building the controller.
	 */
	static int splashDelay = 1000; // 1s
	/**
	 * Written by SplashThread from a background thread and null until then.
	 */
	MainController screen;
	PowerManager.WakeLock wakeLock;

	public final void showMainScreen()
	{
		// Posted to the UI thread because SplashThread, not the UI thread, calls this method.
		runOnUiThread(new ShowUiRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent)
	{
		// Results go to MainController.instance, not to the screen field, so they reach whichever
		// screen is active.
		MainController.instance.onActivityResult(requestCode, resultCode, returnedIntent);
	}

	public void onClick(View v)
	{
		if (screen != null)
			switch (v.getId())
			{
				// The back button's result from onBackPressed is ignored here, unlike the back key
				// in onKeyDown.
				case R.id.btn_back:
					screen.onBackPressed();
					return;

				default:
					screen.onClick(v);
					break;
			}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		MainController.instance.onConfigChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		// GCM needs API level 8 and the Google Services Framework
		if (Build.VERSION.SDK_INT > 7)
		{
			if (Build.VERSION.SDK_INT < 8)
				throw new UnsupportedOperationException(
					"Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");

			PackageManager pm = getPackageManager();
			try
			{
				// Throws NameNotFoundException when the package is absent, which is turned into an
				// exception that aborts onCreate.
				pm.getPackageInfo("com.google.android.gsf", 0);
			} catch (PackageManager.NameNotFoundException e)
			{
				throw new UnsupportedOperationException(
					"Device does not have package com.google.android.gsf");
			}

			com.google.android.gcm.GCMRegistrar.checkManifest(this);
			// The same sender ID string is passed to GCMIntentService's constructor; a granted ID
			// arrives in its onRegistered.
			com.google.android.gcm.GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}

		// Each new activity instance restarts the packet sequence at zero.
		Packet.sequence = 0;
		ImageCache.init(this);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here and acquired in onStart, which the lifecycle always runs after onCreate.
		wakeLock = pm.newWakeLock(
			PowerManager.SCREEN_DIM_WAKE_LOCK,
			"My Tag");

		// This must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		AppConfig.initDeviceInfo(this);
		// The splash layout stays shown until ShowUiRunnable attaches the controller.
		setContentView(R.layout.splash);

		(new SplashThread(this)).start();
		Logger.debug("MainActivity.onCreate()");
	}

	@Override
	protected void onDestroy()
	{
		if (screen != null)
			screen.shutdown();

		ImageCache.saveIndex();

		Logger.debug("MainActivity.onDestroy()");
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Logger.debug(">>>>" + keyCode);
		// Default handling runs when there is no screen yet or it declines the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return ((screen != null) && screen.onBackPressed()) || super.onKeyDown(keyCode, event);
		// The menu key follows the same rule as the back key.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return ((screen != null) && screen.onMenuPressed()) || super.onKeyDown(keyCode, event);
		else
			return super.onKeyDown(keyCode, event);
	}

	protected void onPause()
	{
		if (screen != null)
			screen.pauseApp();

		Logger.debug("MainActivity.onPause()");
		super.onPause();
	}

	protected void onResume()
	{
		if (screen != null)
			screen.resumeApp();

		resumed = true;

		Logger.debug("MainActivity.onResume()");
		super.onResume();
	}

	public void onStart()
	{
		super.onStart();
		// Held while the activity is seen, keeping the screen at least dim; onStop releases it.
		wakeLock.acquire();
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop()
	{
		super.onStop();
		// Pairs with the acquire in onStart, so each visible period takes and gives back one hold.
		wakeLock.release();
		EasyTracker.getInstance(this).activityStop(this);
	}
}

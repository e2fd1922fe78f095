/*
 * Callback that receives the notification count after it changes.
 */
package com.dorvolio.ui.game;

public interface NotifyCountListener {
    void onCountChanged(int i);
}

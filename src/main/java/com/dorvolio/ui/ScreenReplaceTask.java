package com.dorvolio.ui;

import com.dorvolio.ui.game.BaseScreen;

final class ScreenReplaceTask implements Runnable {
    private final BaseScreen newScreen;
    private final BaseScreen oldScreen;
    final MainController owner;

    ScreenReplaceTask(MainController owner, BaseScreen oldScreen, BaseScreen newScreen) {
        this.owner = owner;
        this.oldScreen = oldScreen;
        this.newScreen = newScreen;
    }

    /**
     * Stops the old screen before resuming the new one. With a null new screen, only the stop
     * happens.
     */
    public final void run() {
        this.oldScreen.onStop();
        if (this.newScreen != null) {
            this.newScreen.onResume();
        }
    }
}

package com.dorvolio.ui;

import com.dorvolio.ui.game.BaseScreen;

final class ScreenReplaceTask implements Runnable {
    private final BaseScreen newScreen;
    private final BaseScreen oldScreen;
    final MainController owner;

    ScreenReplaceTask(MainController owner, BaseScreen newScreen, BaseScreen oldScreen) {
        this.owner = owner;
        this.oldScreen = oldScreen;
        this.newScreen = newScreen;
    }

    /**
     * Calls onShown on the new screen before onLeave on the old one. With no old screen, only the
     * first call happens.
     */
    public final void run() {
        this.newScreen.onShown();
        if (this.oldScreen != null) {
            this.oldScreen.onLeave();
        }
    }
}

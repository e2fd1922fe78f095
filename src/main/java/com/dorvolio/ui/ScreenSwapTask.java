/*
 * Pauses the current page, makes the given screen current, installs its root view without
 * animation, then calls its onShown.
 */
package com.dorvolio.ui;

import com.dorvolio.ui.game.BaseScreen;

final class ScreenSwapTask implements Runnable {
    final MainController owner;
    private final BaseScreen screen;

    ScreenSwapTask(MainController owner, BaseScreen nextScreen) {
        this.owner = owner;
        this.screen = nextScreen;
    }

    public final void run() {
        this.owner.currentPage.onPause();
        this.owner.currentPage = this.screen;
        this.owner.mainScreen.setRootView(this.owner.currentPage.getRootView());
        this.screen.onShown();
    }
}

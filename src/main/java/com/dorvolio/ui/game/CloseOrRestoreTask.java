/*
 * Runnable that dismisses a single-page CategoryScreen, and otherwise has the MainController
 * singleton restore its saved page.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.MainController;

final class CloseOrRestoreTask
        implements Runnable
{

    public final void run()
    {
        if(screen.singlePage)
            screen.dismiss();
        else
            MainController.instance.restoreSavedPage();
    }

    final CategoryScreen screen;

    CloseOrRestoreTask(CategoryScreen categoryscreen)
    {
        screen = categoryscreen;
    }
}

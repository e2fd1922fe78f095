/*
 * Runnable that gives its stored Packet to MainController.dispatchPacket and then leaves the
 * CategoryScreen. A single-page screen is dismissed; otherwise the saved page is restored.
 */
package com.dorvolio.ui.game;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

final class DispatchTask
        implements Runnable
{

    public final void run()
    {
        // The packet is dispatched before the screen is dismissed or the page restored.
        MainController.instance.dispatchPacket(packet);
        if(screen.singlePage)
            screen.dismiss();
        else
            MainController.instance.restoreSavedPage();
    }

    final CategoryScreen screen;
    private final Packet packet;

    DispatchTask(CategoryScreen categoryscreen, Packet packet)
    {
        screen = categoryscreen;
        this.packet = packet;
    }
}

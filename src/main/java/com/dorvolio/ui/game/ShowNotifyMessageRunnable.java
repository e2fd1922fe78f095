/*
 * Action for type 3, subtype 3 items: shows the item's message through showNotify, passing true
 * where handleItem's notice passes false.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.MainController;

final class ShowNotifyMessageRunnable implements Runnable {
    final NotifyItem item;

    ShowNotifyMessageRunnable(NotifyItem owner) {
        item = owner;
    }

    @Override
    public final void run() {
        MainController.instance.showNotify(item.message, true);
    }
}

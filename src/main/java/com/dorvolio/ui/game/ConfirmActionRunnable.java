/*
 * Runs when a type 3, subtype 1 notification is clicked: unless the item's title is muted, it
 * shows a confirm dialog whose accept and decline buttons send the answer back to the server.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.MainController;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.popup.ConfirmDialog;

import vn.talribex.cothu.R;

final class ConfirmActionRunnable implements Runnable {
    final NotifyItem item;

    ConfirmActionRunnable(NotifyItem owner) {
        item = owner;
    }

    @Override
    public final void run() {
        // A muted title makes the click do nothing, and by then onItemClick has already removed
        // the item from the list.
        if (!ChatEmotionManager.isMuted(item.title)) {
            ConfirmDialog popup = new ConfirmDialog();
            String accept = MainController.instance.getStringRes(R.string.ico_agree);
            String decline = MainController.instance.getStringRes(R.string.ico_notagree);
            popup.showWithLabels(item.message,
                    new ConfirmAcceptRunnable(this, popup), accept,
                    new ConfirmDeclineRunnable(this, popup), decline);
            popup.initPopup();
        }
    }
}

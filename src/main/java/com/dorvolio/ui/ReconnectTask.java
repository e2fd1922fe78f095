/*
 * Restores controller state, then picks one case. On the login screen it shows the try-connect
 * notice; with loadStep at zero or below it returns to login; otherwise it reconnects and spends
 * one step.
 */
package com.dorvolio.ui;

import com.dorvolio.ui.game.LoginScreen;

import vn.talribex.cothu.R;

final class ReconnectTask implements Runnable {
    final MainController owner;

    ReconnectTask(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.restore();
        if (this.owner.currentPage instanceof LoginScreen) {
            this.owner
                    .showNotify(this.owner.getActivity().getResources().getString(R.string.msg_try_connect), true);
        } else if (this.owner.loadStep <= 0) {
            this.owner.resetToLogin();
        } else {
            this.owner.reconnect();
            MainController mainController = this.owner;
            // For example, loadStep 2 allows two reconnect runs, and a third run falls back to
            // login.
            mainController.loadStep--;
        }
    }
}

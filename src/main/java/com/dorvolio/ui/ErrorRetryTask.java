/*
 * Shows the try-connect message resource, then sends the controller back to its login state.
 */
package com.dorvolio.ui;

import vn.talribex.cothu.R;

final class ErrorRetryTask implements Runnable {
    final MainController owner;

    ErrorRetryTask(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showMessageRes(R.string.msg_try_connect);
        this.owner.resetToLogin();
    }
}

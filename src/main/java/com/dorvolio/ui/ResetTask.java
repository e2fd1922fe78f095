/*
 * Returns the controller to login first, then resets its connection.
 */
package com.dorvolio.ui;

final class ResetTask implements Runnable {
    final MainController owner;

    ResetTask(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.resetToLogin();
        this.owner.connection.reset();
    }
}

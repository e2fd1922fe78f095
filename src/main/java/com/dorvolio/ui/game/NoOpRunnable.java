/*
 * Empty action; giving subtype 2 items a non-null action means a click only removes them.
 */
package com.dorvolio.ui.game;

final class NoOpRunnable implements Runnable {
    final NotifyItem item;

    NoOpRunnable(NotifyItem owner) {
        item = owner;
    }

    @Override
    public final void run() {
    }
}

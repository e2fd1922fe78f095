/*
 * Removes the outgoing view after a swap, then runs the callback if there is one. The outgoing
 * view sits at 1 - currentIndex, so with the new view at 1 the view at 0 is removed.
 */
package com.dorvolio.ui;

final class SwapCompleteTask implements Runnable {
    final SwapAnimationListener listener;
    private final Runnable callback;

    SwapCompleteTask(SwapAnimationListener listener, Runnable callback) {
        this.listener = listener;
        this.callback = callback;
    }

    public final void run() {
        if (this.listener.screen.getChildCount() > 1) {
            this.listener.screen.removeViewAt(1 - this.listener.screen.currentIndex);
        }
        if (this.callback != null) {
            this.callback.run();
        }
    }
}

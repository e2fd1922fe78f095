/*
 * Runnable wrapper that calls showInvite on the given BoardState each time it runs.
 */
package com.dorvolio.ui.game;

/**
 * Lets owner.showInvite run wherever a Runnable is accepted.
 */
final class ShowInviteRunnable implements Runnable {
    final BoardState owner;

    ShowInviteRunnable(BoardState owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        owner.showInvite();
    }
}

package com.dorvolio.ui.game;

/**
 * Lets owner.showInvite run wherever a Runnable is accepted.
 */
final class RefreshRunnable2 implements Runnable {
    final BoardState owner;

    RefreshRunnable2(BoardState owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        owner.showInvite();
    }
}

package com.dorvolio.ui.game;

/**
 * Runs sendPlacement later, with the index fixed when this is built.
 */
final class IndexRunnable implements Runnable {
    final BoardState owner;
    private final int index;

    IndexRunnable(BoardState owner, int index) {
        this.owner = owner;
        this.index = index;
    }


    @Override
    public final void run() {
        owner.sendPlacement(index);
    }
}

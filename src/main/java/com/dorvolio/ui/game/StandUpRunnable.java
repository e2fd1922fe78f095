/*
 * Runnable wrapper that calls requestStandUp on the given BoardState each time it runs, with no
 * state of its own.
 */
package com.dorvolio.ui.game;

/**
 * Lets owner.requestStandUp run wherever a Runnable is accepted.
 */
final class StandUpRunnable implements Runnable {
    final BoardState owner;

    StandUpRunnable(BoardState owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        owner.requestStandUp();
    }
}

/*
 * Deferred step that plays the piece-move sound and logs the type. Unless the type is 0, it also
 * asks the owner to run the fire animation for the piece and player slot.
 */
package com.dorvolio.ui.game;

import com.dorvolio.animation.SoundManager;
import com.dorvolio.net.Logger;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.view.PlayerSlot;

final class ValueRunnable implements Runnable {
    final BoardState owner;
    private final byte type;
    private final BoardSquare piece;
    private final PlayerSlot view;

    ValueRunnable(BoardState owner, byte type, BoardSquare piece, PlayerSlot view) {
        this.owner = owner;
        this.type = type;
        this.piece = piece;
        this.view = view;
    }


    @Override
    public final void run() {
        MainController.instance.playSoundEffect(SoundManager.soundGoChess);
        Logger.debug("value:" + type);
        // A type of 0 still plays the sound; only the animation is skipped.
        if (type != 0) {
            owner.animateFire(piece, type, view);
        }
    }
}

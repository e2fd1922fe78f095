/*
 * Holds one board cell's drawing state: its current, target and previous positions, a state byte,
 * and bitmaps taken from BoardState.atlas for that state. reset snaps the cell to its target and
 * clears it. finishMove saves the current position and state as the previous ones, then runs a
 * one-shot onArrive callback.
 */
package com.dorvolio.ui.game;

import android.graphics.Bitmap;

final class BoardSquare {
    public float prevX;
    public float prevY;
    public byte prevState;
    public Bitmap prevBitmap;
    public Bitmap bitmap;
    public float targetX;
    public float targetY;
    public float x;
    public float y;
    public float width;
    public float height;
    public byte state;
    public float speed;
    public byte type;
    public int column;
    final BoardState owner;
    public Runnable onArrive;
    public int row;

    public BoardSquare(BoardState owner, int column, int row) {
        this.owner = owner;

        this.column = column;
        this.row = row;
    }


    public final float getCenterX() {
        // This is x plus half the width; for example, x 10 and width 40 give 30.
        return x + width / 2.0F;
    }


    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }


    public final float getCenterY() {
        return y + height / 2.0F;
    }


    public final boolean isIdle() {
        return state == 0;
    }


    public final void refreshBitmap() {
        bitmap = BoardState.atlas.getBitmap(state);
    }


    public final void reset() {
        prevX = targetX;
        x = targetX;
        prevY = targetY;
        y = targetY;
        // Both state fields become 0, so a later finishMove returns early until state changes.
        prevState = state = 0;
        prevBitmap = bitmap = null;
        type = BoardState.SQUARE_NORMAL;
    }


    public final void finishMove() {
        // The early return means onArrive waits for a call in which state differs from prevState.
        if (prevState == state) {
            return;
        }
        prevX = x;
        prevY = y;
        prevState = state;
        prevBitmap = BoardState.atlas.getBitmap(state);
        bitmap = null;
        if (onArrive != null) {
            onArrive.run();
            // Clearing the callback after it runs stops it from firing again on a later move.
            onArrive = null;
        }
    }


    public final float getTargetCenterX() {
        return targetX + width / 2.0F;
    }


    public final float getTargetCenterY() {
        return targetY + height / 2.0F;
    }
}

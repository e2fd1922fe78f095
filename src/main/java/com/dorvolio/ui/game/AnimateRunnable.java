/*
 * Runnable that calls owner.showStarFloat later, using the coordinates and size it was built with.
 */
package com.dorvolio.ui.game;

import com.dorvolio.ui.MainController;

final class AnimateRunnable implements Runnable {
    final BoardState owner;
    private final int[] coords;
    private final int width;
    private final int height;

    AnimateRunnable(BoardState owner, int[] coords, int width, int height) {
        this.owner = owner;
        this.coords = coords;
        this.width = width;
        this.height = height;
    }


    @Override
    public final void run() {
        if (MainController.instance.isLandscape()) {
            owner.showStarFloat(coords[0], coords[1], width, height);
        } else {
            // In portrait the y value moves down by a quarter of the height. For example, y 200
            // with height 80 becomes 220, and integer division drops any remainder.
            owner.showStarFloat(coords[0], coords[1] + height / 4, width, height);
        }
    }
}

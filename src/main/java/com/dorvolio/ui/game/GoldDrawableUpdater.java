/*
 * Runnable that hides the gold icon beside the money text when either board slot's root view
 * overlaps the text horizontally, and shows the icon otherwise. Positions come from
 * getLocationOnScreen, so they are meaningful only once the views are laid out.
 */
package com.dorvolio.ui.game;

import vn.talribex.cothu.R;

final class GoldDrawableUpdater implements Runnable {

    final BoardState host;

    GoldDrawableUpdater(BoardState container) {
        this.host = container;
    }

    @Override
    public final void run() {
        boolean overlapLeft = false;

        int[] layoutPos = new int[2];
        int[] goldPos = new int[2];

        // Check if left popup overlaps with gold view
        if (host.slot0 != null) {
            host.slot0.rootView.getLocationOnScreen(layoutPos);
            host.moneyText.getLocationOnScreen(goldPos);

            // The left slot overlaps when its right edge passes the text's left edge; for example,
            // a slot at x 0 with width 300 overlaps text starting at x 250.
            if (layoutPos[0] + host.slot0.rootView.getWidth() > goldPos[0]) {
                overlapLeft = true;
            }
        }

        // Check if right popup overlaps with gold view
        if (host.slot1 != null) {
            host.slot1.rootView.getLocationOnScreen(layoutPos);
            host.moneyText.getLocationOnScreen(goldPos);

            // The right slot overlaps when its left edge lies before the text's right edge; one
            // flag covers both sides.
            if (layoutPos[0] < goldPos[0] + host.moneyText.getWidth()) {
                overlapLeft = true;
            }
        }

        // Toggle gold drawable visibility based on overlap
        if (overlapLeft) {
            // Passing 0 for all four resource ids removes every compound drawable.
            host.moneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            host.moneyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gold, 0, 0, 0);
        }
    }
}

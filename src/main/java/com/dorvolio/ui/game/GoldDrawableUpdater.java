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
        if (host.leftPopup != null) {
            host.leftPopup.popupLayout.getLocationOnScreen(layoutPos);
            host.goldView.getLocationOnScreen(goldPos);

            if (layoutPos[0] + host.leftPopup.popupLayout.getWidth() > goldPos[0]) {
                overlapLeft = true;
            }
        }

        // Check if right popup overlaps with gold view
        if (host.rightPopup != null) {
            host.rightPopup.popupLayout.getLocationOnScreen(layoutPos);
            host.goldView.getLocationOnScreen(goldPos);

            if (layoutPos[0] + host.rightPopup.popupLayout.getWidth() < goldPos[0] + host.goldView.getWidth()) {
                overlapLeft = true;
            }
        }

        // Toggle gold drawable visibility based on overlap
        if (overlapLeft) {
            host.goldView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            host.goldView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gold, 0, 0, 0);
        }
    }
}

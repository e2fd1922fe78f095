package com.dorvolio.ui.game;

import android.view.View;

/**
 * Closes the owner's details popup and does nothing else.
 */
final class ShowMenuClickListener implements View.OnClickListener {
    final MarketAdapter owner;

    ShowMenuClickListener(MarketAdapter owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View v) {
        owner.detailsPopup.dismiss();
    }
}

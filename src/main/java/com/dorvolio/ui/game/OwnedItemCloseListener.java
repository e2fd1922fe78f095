/*
 * Click handler shared by the popup's close and later buttons. It reads detailsPopup at click time
 * rather than capturing it.
 */
package com.dorvolio.ui.game;

import android.view.View;

/**
 * Closes the owner's details popup and does nothing else.
 */
final class OwnedItemCloseListener implements View.OnClickListener {
    final OwnedItemAdapter owner;

    OwnedItemCloseListener(OwnedItemAdapter owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View v) {
        owner.detailsPopup.dismiss();
    }
}

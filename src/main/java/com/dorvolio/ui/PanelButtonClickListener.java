package com.dorvolio.ui;

import android.view.View;

import com.dorvolio.ui.popup.InvitePopup;

final class PanelButtonClickListener implements View.OnClickListener {
    final MainController owner;
    private final InvitePopup panel;
    private final int index;

    PanelButtonClickListener(MainController owner, int index, InvitePopup panel) {
        this.owner = owner;
        this.index = index;
        this.panel = panel;
    }

    /**
     * Sends the check for this button's index, then closes the popup.
     */
    public final void onClick(View v) {
        this.owner.joinBoard(this.index);
        this.panel.dismiss();
    }
}

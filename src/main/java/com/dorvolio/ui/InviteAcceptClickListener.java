/*
 * Click handler for the accept button of an invite popup. It asks the owner to join the board
 * index given at construction, and only afterwards dismisses the popup.
 */
package com.dorvolio.ui;

import android.view.View;

import com.dorvolio.ui.popup.InvitePopup;

final class InviteAcceptClickListener implements View.OnClickListener {
    final MainController owner;
    private final InvitePopup panel;
    private final int boardIndex;

    InviteAcceptClickListener(MainController owner, int boardIndex, InvitePopup panel) {
        this.owner = owner;
        this.boardIndex = boardIndex;
        this.panel = panel;
    }

    /**
     * Joins the invited board, then closes the popup.
     */
    public final void onClick(View v) {
        this.owner.joinBoard(this.boardIndex);
        this.panel.dismiss();
    }
}

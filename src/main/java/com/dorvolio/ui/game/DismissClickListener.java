/*
 * Click handler that closes the popup and then asks the owner to leave by calling requestLeave.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

final class DismissClickListener implements View.OnClickListener {
    final BoardState owner;
    private final PopupPanel dialog;

    DismissClickListener(BoardState owner, PopupPanel dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before requestLeave runs.
        dialog.dismiss();
        owner.requestLeave();
    }
}

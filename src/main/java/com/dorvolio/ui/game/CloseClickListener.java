/*
 * Click handler that closes the given popup panel and sends nothing.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

final class CloseClickListener implements View.OnClickListener {
    final BoardState owner;
    private final PopupPanel dialog;

    CloseClickListener(BoardState owner, PopupPanel dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

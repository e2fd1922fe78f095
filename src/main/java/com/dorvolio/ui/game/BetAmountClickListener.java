/*
 * Reads a bet amount from the input. If the current player's money covers it, the amount goes to
 * the server and the dialog closes; otherwise the dialog closes and a not-enough-money message
 * appears.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

final class BetAmountClickListener implements View.OnClickListener {
    final BoardState owner;
    private final EditText input;
    private final PopupPanel dialog;

    BetAmountClickListener(BoardState owner, EditText input, PopupPanel dialog) {
        this.owner = owner;
        this.input = input;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        try {
            // Empty or non-numeric text throws NumberFormatException, which is caught below, so
            // the click does nothing and the dialog stays open.
            int amount = Integer.parseInt(input.getText().toString());
            // A bet equal to the balance is allowed: with money 500, a bet of 500 is sent and 501
            // is refused.
            if (amount <= owner.currentPlayer.money) {
                Packet packet = new Packet((short) 304);
                packet.putInt((short) 301, amount);
                owner.sendAndRefresh(packet);
                dialog.dismiss();
            } else {
                dialog.dismiss();
                MainController.instance.showMessageRes(R.string.ico_msg_not_enough_money);
            }
        } catch (NumberFormatException e) {
        }
    }
}

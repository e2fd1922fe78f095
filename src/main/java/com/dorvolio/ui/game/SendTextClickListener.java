/*
 * Sends the input's text, unchanged and even when empty, in a code 302 packet under key 21 through
 * owner.sendAndRefresh. Then it closes the popup.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;

final class SendTextClickListener implements View.OnClickListener {
    final BoardState owner;
    private final EditText input;
    private final PopupPanel dialog;

    SendTextClickListener(BoardState owner, EditText input, PopupPanel dialog) {
        this.owner = owner;
        this.input = input;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        String mainMessage = input.getText().toString();
        Packet packet = new Packet((short) 302);
        packet.putString((short) 21, mainMessage);
        owner.sendAndRefresh(packet);
        dialog.dismiss();
    }
}

/*
 * Send button for an input popup. When the field has text, it closes the popup, stores the text in
 * the prepared packet under key 21, sends the packet, hides the keyboard and reloads.
 */
package com.dorvolio.ui;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.net.Packet;

final class SendMessageClickListener implements View.OnClickListener {
    final MainController owner;
    private final PopupPanel popup;
    private final Packet message;
    private final EditText inputField;

    SendMessageClickListener(MainController owner, EditText inputField, PopupPanel popup, Packet message) {
        this.owner = owner;
        this.inputField = inputField;
        this.popup = popup;
        this.message = message;
    }

    public final void onClick(View v) {
        String message = this.inputField.getText().toString();
        // Empty text does nothing and leaves the popup open.
        if (message.length() > 0) {
            // Clearing the listener first stops dismiss from running the popup's usual dismiss
            // handler.
            this.popup.setDismissListener(null);
            this.popup.dismiss();
            this.message.putString((short) 21, message);
            this.owner.sendRequest(this.message);
            this.owner.hideKeyboard(this.inputField);
            this.owner.reload();
        }
    }
}

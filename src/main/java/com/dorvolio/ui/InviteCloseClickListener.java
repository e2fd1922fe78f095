/*
 * Click handler for closing an invite popup. It always dismisses the popup, and when the popup's
 * checkbox is ticked it sends the owner a type-13 request with no fields.
 */
package com.dorvolio.ui;

import android.view.View;
import android.widget.CheckBox;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.popup.InvitePopup;

import vn.talribex.cothu.R;

final class InviteCloseClickListener implements View.OnClickListener {
    final MainController owner;
    private final InvitePopup panel;

    InviteCloseClickListener(MainController owner, InvitePopup panel) {
        this.owner = owner;
        this.panel = panel;
    }

    public final void onClick(View v) {
        this.panel.dismiss();
        // The checkbox is read after dismiss, and the request goes out only when it is checked.
        if (((CheckBox) this.panel.findView(R.id.checkbox)).isChecked()) {
            Packet sendPacket = new Packet((short) 13);
            this.owner.sendRequest(sendPacket);
        }
    }
}

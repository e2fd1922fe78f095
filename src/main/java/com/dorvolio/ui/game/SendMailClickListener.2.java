package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.MainController;

import vn.talribex.cothu.R;

final class SendMailClickListener
        implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        String user = ((EditText)popup.findView(R.id.txt_user)).getText().toString().trim();
        String title = ((EditText)popup.findView(R.id.txt_title)).getText().toString().trim();
        String content = ((EditText)popup.findView(R.id.txt_content)).getText().toString().trim();
        // The mail is sent only when user, title and content are all non-blank after trimming.
        // Otherwise the click does nothing and the popup stays open with its text.
        if(!user.equals("") && !title.equals("") && !content.equals(""))
        {
            Packet packet = new Packet((short)80);
            packet.putString((short)20, user);
            packet.putString((short)73, title);
            packet.putString((short)79, content);
            // The fields are cleared and the popup dismissed only after the request is handed off,
            // so a reopened popup starts empty.
            MainController.sendRequest(packet);
            ((EditText)popup.findView(R.id.txt_user)).setText("");
            ((EditText)popup.findView(R.id.txt_title)).setText("");
            ((EditText)popup.findView(R.id.txt_content)).setText("");
            popup.dismiss();
        }
    }

    private final PopupPanel popup;

    SendMailClickListener(PopupPanel popuppanel)
    {
        popup = popuppanel;
    }
}

/*
 * Sends the trimmed text to the current partner as a type 90 packet. It then clears the field,
 * adds the message as the user's own to the conversation list, stores it with ChatEmotionManager,
 * and hides the emoticon grid.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import vn.talribex.cothu.R;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.emoticon.ChatEmotionManager;
import com.dorvolio.ui.emoticon.Whisper;

final class SendChatClickListener implements View.OnClickListener {
    final ChatTab owner;

	SendChatClickListener(ChatTab pOwner) {
        this.owner = pOwner;
	}

	@Override
	public void onClick(View view) {
		EditText txtMessage = (EditText) this.owner.view.findViewById(R.id.ico_txt_message);
		String message = txtMessage.getText().toString().trim();
		// Nothing is sent without a partner or with blank text. For example, "   " trims to "" and
		// is dropped.
		if (!ChatEmotionManager.lastWhisperUser.equals("") && !message.equals("")) {
			Packet data = new Packet((short) 90);
			data.putString((short) 20, ChatEmotionManager.lastWhisperUser);
			data.putString((short) 101, message);
			this.owner.host.sendRequest(data);

			txtMessage.setText("");
			Whisper o = new Whisper();
			o.sender = ChatEmotionManager.lastWhisperUser;
			// The timestamp comes from the device clock at the moment of sending.
			o.timestamp = Calendar.getInstance().getTimeInMillis();
			o.message = message;
			o.isOwn = true;
			// The cast relies on ChatTab having installed a ChatAdapter on listChat when it set up
			// the conversation page.
			final ListView listView = (ListView) this.owner.view.findViewById(R.id.listChat);
			((ChatAdapter) listView.getAdapter()).addMessage(o);

            ChatEmotionManager.addWhisper(o);
			this.owner.view.findViewById(R.id.gridview).setVisibility(View.GONE);
		}
	}
}

/*
 * Inserts a tapped emoticon's text into the chat message field. It appends when the field is empty
 * and otherwise replaces the current selection.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import vn.talribex.cothu.R;
import com.dorvolio.ui.emoticon.Emotion;

final class EmoticonClickListener implements AdapterView.OnItemClickListener {
    final ChatTab owner;
	private final BaseAdapter adapter;

	EmoticonClickListener(ChatTab pOwner, BaseAdapter adp) {
        this.owner = pOwner;
		this.adapter = adp;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Emotion e = (Emotion) this.adapter.getItem(position);
        EditText txtMessage = (EditText) this.owner.view.findViewById(R.id.ico_txt_message);
        String message = txtMessage.getText().toString();
        if (message.length() == 0) {
            txtMessage.append(e.text);
        } else {
            // Replace the current selection with the emoticon text
            int st = Math.max(txtMessage.getSelectionStart(), 0);
            int en = Math.max(txtMessage.getSelectionEnd(), 0);
            txtMessage.getText().replace(Math.min(st, en), Math.max(st, en),
                    e.text, 0, e.text.length());
        }
    }
}

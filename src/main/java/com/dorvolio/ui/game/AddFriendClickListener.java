package com.dorvolio.ui.game;

import android.view.View;
import android.widget.EditText;

import vn.talribex.cothu.R;
import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.emoticon.ChatEmotionManager;

final class AddFriendClickListener implements View.OnClickListener {
    final ChatTab owner;

	AddFriendClickListener(ChatTab pOwner) {
        this.owner = pOwner;
	}

	@Override
	public void onClick(View view) {
		EditText nick = (EditText) this.owner.view.findViewById(R.id.edtInputName);
		String username = nick.getText().toString().trim();

		// Checks run in order: format, then own or empty name, then a name already in the friend
		// list. Only a name passing all three sends command 35, whose reply type "14" handles.
		if (!AppConfig.isValidUsername(username)) {
			MainController.instance.showMessageRes(R.string.msg_username_validate);
		} else if (username.equals(AppConfig.userName) || username.equals("")) {
			MainController.instance.showMessageRes(R.string.cc_add_friend_notify_1);
		} else if (ChatEmotionManager.isFriend(username)) {
			MainController.instance.showMessageRes(R.string.ico_noti_frienddup);
		} else {
			Packet packet = new Packet((short) 35);
			packet.putString((short) 20, username);
			MainController.instance.sendAndRefresh(packet);
		}
	}
}

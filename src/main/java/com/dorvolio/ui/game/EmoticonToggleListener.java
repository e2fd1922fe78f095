/*
 * Each tap switches the emoticon grid between visible and gone, and the soft keyboard for the
 * message field is hidden in both cases.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.widget.GridView;

import vn.talribex.cothu.R;
import com.dorvolio.ui.MainController;

final class EmoticonToggleListener implements View.OnClickListener {
    final ChatTab owner;

	EmoticonToggleListener(ChatTab pOwner) {
        this.owner = pOwner;
	}

	@Override
	public void onClick(View view) {
		GridView gridView = (GridView) this.owner.view.findViewById(R.id.gridview);
		if (gridView.getVisibility() == View.GONE) {
			gridView.setVisibility(View.VISIBLE);
		} else {
			gridView.setVisibility(View.GONE);
		}
        MainController.instance.hideKeyboard(this.owner.view.findViewById(R.id.ico_txt_message));
    }
}

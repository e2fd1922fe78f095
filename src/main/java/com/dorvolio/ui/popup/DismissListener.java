/*
 * Click listener that closes its DistrictDialog, which attaches it to the close button.
 */
package com.dorvolio.ui.popup;

import android.view.View;

final class DismissListener implements View.OnClickListener {
	
	final DistrictDialog dialog;
	
	
	DismissListener(DistrictDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
	
}

/*
 * Click handler that only shows a DatePickerDialog supplied by the profile page; handling of the
 * chosen date is attached to the dialog, not here.
 */
package com.dorvolio.ui.game;

import android.app.DatePickerDialog;
import android.view.View;

final class DatePickerClickListener implements android.view.View.OnClickListener {

	private final DatePickerDialog dialog;
	final ProfilePage host;

	DatePickerClickListener(ProfilePage page, DatePickerDialog dialog) {
		this.host = page;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.show();
	}
}

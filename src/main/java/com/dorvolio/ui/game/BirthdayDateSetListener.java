/*
 * Writes the date chosen in the profile's birthday picker into the page's birth-date text field,
 * in day-month-year form.
 */
package com.dorvolio.ui.game;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvolio.animation.GameUtils;

import vn.talribex.cothu.R;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener 
{
	final ProfilePage parent;
	
	BirthdayDateSetListener(ProfilePage parent)
	{
		this.parent = parent;
	}
	
	/**
	 * DatePicker months count from zero, so monthOfYear is raised by one; picking 5 March passes
	 * month 2, which is written as month 3.
	 */
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		((TextView)parent.view.findViewById(R.id.p_infor_byear)).setText(GameUtils.formatDateDmy(year, monthOfYear + 1, dayOfMonth));
	}
}

/*
 * Popup with the gift layout that is dismissed by touch; clicks go straight to the base class
 * handler.
 */
package com.dorvolio.ui.popup;

import android.view.View;

import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class GiftPopup extends PopupPanel
{
	@Override
	public final void onClick(final View v)
	{
		super.onClick(v);
	}

	public GiftPopup()
	{
		setLayout(R.layout.pop_gift);
		withDismissOnTouch();
	}
}

/*
 * Builds one home-menu entry by inflating an icon view and a label view into a shared tray, and
 * exposes both through MenuItemHolder.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.arcmenu.MenuItemHolder;

import vn.talribex.cothu.R;

final class MenuItemView implements MenuItemHolder {
	final HomeScreen owner;
	ImageView imageView;
	TextView textView;

	public MenuItemView(HomeScreen owner, int textRes, int iconRes, ViewGroup tray) {
		this.owner = owner;
		// Inflating with the tray as root attaches the new view to the tray, so the new view is
		// the tray's last child.
		owner.getActivity().getLayoutInflater().inflate(R.layout.com_home_menu_item_img, tray);
		// The icon must be read right after its own inflate, before the label is added, or the
		// wrong child would be taken.
		imageView = (ImageView) tray.getChildAt(tray.getChildCount() - 1);
		imageView.setImageResource(iconRes);
		owner.getActivity().getLayoutInflater().inflate(R.layout.com_home_menu_item_txt, tray);
		// After the second inflate, the last child is the label, so the label always follows the
		// icon in the tray.
		textView = (TextView) tray.getChildAt(tray.getChildCount() - 1);
		textView.setText(textRes);
	}

	@Override
	public final View getIconView() {
		return imageView;
	}

	@Override
	public final View getLabelView() {
		return textView;
	}
}

/*
 * Turns the inflated layout into a toggle menu. The tray is built and hidden in the constructor,
 * then appended after the inflated children, so it sits after the button. Item views carry their
 * listener as a view tag, and one onClick tells item clicks from button clicks by that tag.
 */
package com.dorvolio.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Menu button with a tray of items that opens beside it. The first child from the layout is the
 * button; a click on it opens or closes the tray. Tapping an item's icon or label closes the tray
 * and runs that item's listener.
 */
public class ArcMenu extends LinearLayout implements View.OnClickListener {

	private final LinearLayout tray;
	private boolean expanded;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		tray = new LinearLayout(context);
		tray.setGravity(Gravity.CENTER_VERTICAL);
		tray.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		(getChildCount() > 0 ? getChildAt(0) : this).setOnClickListener(this);
		// The tray is added last, so it follows the button and is never taken as the first child.
		// With no inflated children, the menu view itself gets the toggle listener.
		addView(tray);
	}

	/**
	 * The tray that item views are inflated into.
	 */
	public final ViewGroup getTray() {
		return tray;
	}

	/**
	 * Adds an item whose views are already in the tray.
	 */
	public final void addItem(MenuItemHolder item, View.OnClickListener listener) {
		// A null listener leaves no tag, so a click on that item only toggles the tray and runs no
		// listener.
		item.getIconView().setTag(listener);
		item.getIconView().setOnClickListener(this);
		item.getLabelView().setTag(listener);
		item.getLabelView().setOnClickListener(this);
	}

	/**
	 * Whether the tray is open.
	 */
	public final boolean isExpanded() {
		return expanded;
	}

	/**
	 * Closes the tray.
	 */
	public final void collapse() {
		expanded = false;
		tray.setVisibility(View.GONE);
	}

	@Override
	public final void onClick(View v) {
		if (v.getTag() instanceof View.OnClickListener) {
			// The tray closes before the item's listener runs, and that listener receives the
			// clicked icon or label view.
			collapse();
			((View.OnClickListener) v.getTag()).onClick(v);
		} else if (expanded) {
			collapse();
		} else {
			expanded = true;
			tray.setVisibility(View.VISIBLE);
		}
	}
}

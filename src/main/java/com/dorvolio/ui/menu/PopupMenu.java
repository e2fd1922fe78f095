/*
 * Builds a popup list of MenuItem rows and places it beside an anchor view. Each addItem call
 * records the item, inflates a row, wires a MenuItemClickListener with the row's index, and
 * inserts the row into the container. showAt then measures the container, picks a position and
 * grow animation, and opens the panel through the base class. Clicks reach the caller through the
 * ResultCallback given to setListener.
 */
package com.dorvolio.ui.menu;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.cothu.R;

public final class PopupMenu extends PopupPanel
{
	private List<MenuItem>	items	= new ArrayList<MenuItem>();

	/**
	 * Both counters start at 0 and advance together for each added item, so itemIndex equals the
	 * item's index in items, which getItem relies on.
	 */
	private int				itemIndex, childIndex;

	private int				itemLayoutRes;

	private ViewGroup		itemContainer;

	ResultCallback			listener;

	public PopupMenu()
	{
		this(R.layout.pop_menu, R.layout.pop_menu_item);
	}

	public PopupMenu(final int layoutRes, final int itemLayoutRes)
	{
		super(layoutRes);

		this.itemLayoutRes = itemLayoutRes;
		itemContainer = (ViewGroup) contentView.findViewById(R.id.tracks);

		withGravity(Gravity.NO_GRAVITY);
		withDismissOnTouch();
		withBackground(null);
	}

	public final PopupMenu addItem(final int id, final int titleId, final int iconId)
	{
		return addItemWithData(id, titleId, iconId, null);
	}

	public final PopupMenu addItemWithData(final int id, final int titleId, final int iconId, final Object data)
	{
		final MenuItem item = new MenuItem(id, MainController.instance.getStringRes(titleId), iconId);
		item.data = data;
		return addItem(item);
	}

	public final PopupMenu addItem(final MenuItem item)
	{
		items.add(item);

		final String title = item.getTitle();
		final int iconRes = item.getIconRes();

		final View itemView = inflate(itemLayoutRes);
		final ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
		final TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);

		if (iconRes != 0)
			iv_icon.setImageResource(iconRes);
		else
			iv_icon.setVisibility(View.GONE);

		if (title != null)
			tv_title.setText(title);
		else
			tv_title.setVisibility(View.GONE);

		itemView.setOnClickListener(new MenuItemClickListener(this, itemIndex, item.getId(), item));
		itemView.setFocusable(true);
		itemView.setClickable(true);

		// Inserting at childIndex keeps rows in add order, ahead of any children the layout
		// already had.
		itemContainer.addView(itemView, childIndex);

		itemIndex++;
		childIndex++;

		return this;
	}

	public final void setListener(final ResultCallback listener)
	{
		this.listener = listener;
	}

	public final MenuItem getItem(final int i)
	{
		return items.get(i);
	}

	public final void showAt(final View anchor)
	{
		// An empty menu is never shown.
		if (items.size() == 0)
			return;

		onBeforeShow();

		if (anchor == null)
		{
			// Without an anchor the menu is centred rather than placed by margins.
			withGravity(Gravity.CENTER);
		}
		else
		{
			final int[] location = new int[2];
			anchor.getLocationOnScreen(location);

			final int anchor_left = location[0];
			final int anchor_top = location[1];
			final Rect anchor_rect = new Rect(anchor_left, anchor_top, anchor_left + anchor.getWidth(), anchor_top
					+ anchor.getHeight());

			itemContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			final int menu_width = itemContainer.getMeasuredWidth();
			final int menu_height = itemContainer.getMeasuredHeight();

			// Puts the menu's right edge at the anchor's left edge, clamped to 0: anchor left 300
			// and menu width 200 give x 100, while anchor left 150 gives x 0.
			final int x = anchor_rect.left - menu_width >= 0 ? anchor_rect.left - menu_width : 0;
			int y = 0;

			// open below the anchor when there is no room above it
			if (anchor_rect.top - menu_height < 0)
			{
				y = anchor_rect.bottom;
				setAnimationStyle(R.anim.grow_from_top);
			}
			else
			{
				// Otherwise the menu's bottom meets the anchor's top: top 400 and height 120 give
				// y 280.
				y = anchor_rect.top - menu_height;
				setAnimationStyle(R.anim.grow_from_bottom);
			}

			setMargins(x, y);
		}

		super.initPopup();
	}

	/**
	 * Showing through initPopup goes via showAt with no anchor, so the menu opens centred. showAt
	 * calls super.initPopup, so it does not loop back here.
	 */
	@Override
	public final void initPopup()
	{
		showAt(null);
	}

}

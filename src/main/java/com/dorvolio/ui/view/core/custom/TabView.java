/*
 * A tab made of a bold red single-line title and a badge, which starts invisible but keeps its
 * space. An optional red divider 2 px wide is added after them. Sizes come from dimension
 * resources. TabClickListener uses getIndex to pick the pager page, and setIcon and setTitle
 * change only the title view.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.talribex.cothu.R;

final class TabView extends LinearLayout {
	private View dividerView;
	TextView titleView;
	TextView badgeView;
	int index;
	final MyTabPageIndicator indicator;

	public TabView(final MyTabPageIndicator owner, final Context context, final boolean showDivider) {
		super(context);
		this.indicator = owner;

		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.custom_tab_indicator);

		titleView = new TextView(getContext());
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.RED);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) this.getResources().getDimension(R.dimen.layx20));
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		// Title padding is left and bottom only.
		titleView.setPadding((int)this.getResources().getDimension(R.dimen.layx50), 0, 0, (int) this.getResources().getDimension(R.dimen.layy10));

		final LinearLayout badgeLayout = new LinearLayout(this.getContext());
		badgeLayout.setGravity(Gravity.TOP);
		badgeView = new TextView(this.getContext());
		badgeView.setSingleLine(true);
		badgeView.setGravity(Gravity.CENTER);
		badgeView.setTextColor(Color.WHITE);
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) this.getResources().getDimension(R.dimen.layx15));
		badgeView.setBackgroundResource(R.drawable.tab_notification_bg);
		// INVISIBLE rather than GONE, so showing the badge later does not change the tab's width.
		badgeView.setVisibility(INVISIBLE);
		badgeLayout.addView(badgeView,
				(int) this.getResources().getDimension(R.dimen.layx50),
				(int) this.getResources().getDimension(R.dimen.layy30));

		addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		addView(badgeLayout, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		if (showDivider) {
			dividerView = new View(this.getContext());
			dividerView.setBackgroundColor(this.getResources().getColor(R.color.red));
			// Here 2 is the width in pixels and the dimension is the height, since this is
			// addView(view, width, height).
			addView(dividerView, 2, (int) this.getResources()
					.getDimension(R.dimen.layy36));
		}
	}

	public final int getIndex() {
		return index;
	}

	public final void setIcon(final int resId) {
		// The icon is drawn to the left of the title text, inside the same TextView.
		titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public final void setTitle(final CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Adds nothing to LinearLayout's measuring.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

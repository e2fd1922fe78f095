/*
 * Popup showing a row of daily bonus day cards. addDay appends one card per call and marks the
 * current one red. setGold and setLastGain supply the total and the latest gain, and initPopup
 * starts BonusAnimationTask shortly after showing. The cards, the total text and the animation all
 * live inside the tracks layout found at construction.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolio.net.Logger;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;

import java.util.Vector;

import vn.talribex.cothu.R;

public final class BonusDialog extends PopupPanel {
	
	private Vector<int[]> days = new Vector<int[]>();
	private String header;
	RelativeLayout tracks;
	int lastGain;
	int gold;
	View redDayView;
	
	public BonusDialog() {
		super(R.layout.pop_bonus);
		tracks = (RelativeLayout)findView(R.id.bonus_tracks);
		withDismissOnTouch();
		// A background light pulses from 30% to full opacity every 250 ms, repeated 100 times,
		// after a 400 ms delay.
		AlphaAnimation alpha = new AlphaAnimation(0.3f, 1f);
		alpha.setDuration(250);
		alpha.setRepeatCount(100);
		alpha.setStartOffset(400);
		View lightyView = findView(R.id.bonus_light);
		lightyView.startAnimation(alpha);
	}
	
	public final void setHeader(String header) {
		this.header = header;
		TextView msgView = (TextView)tracks.findViewById(R.id.bonus_msg_header);
		msgView.setText(header);
    }
    
	/**
	 * packet[0] is shown as the day number and in the label, and packet[1] as the "+" gold amount.
	 * The coin icon depends on how many days have been added, counting this one. The first call
	 * gets gold_1 and the third gets gold_3; the sixth and any later call get gold_6.
	 */
	public final void addDay(int[] packet, boolean isCurrent) {
		Logger.debug(">>>>>>>>>>>>>>>>>>add day "+packet[0]+" "+packet[1]);
		days.add(packet);
		int idx = 0;
		if (days.size() >= 6) idx = R.drawable.gold_6;
		else
		if (days.size() >= 5) idx = R.drawable.gold_5;
		else
		if (days.size() >= 4) idx = R.drawable.gold_4;
		else
		if (days.size() >= 3) idx = R.drawable.gold_3;
		else
		if (days.size() >= 2) idx = R.drawable.gold_2;
		else
		if (days.size() > 0) idx = R.drawable.gold_1;
		final View v = MainController.instance.inflate(R.layout.bonus_day_item);
		LinearLayout layout = (LinearLayout)tracks.findViewById(R.id.day_container);
		// Each card is given the layx64 dimension as its width and wraps its content in height.
		layout.addView(v, (int)getActivity().getResources().getDimension(R.dimen.layx64), LinearLayout.LayoutParams.WRAP_CONTENT);
		((TextView)v.findViewById(R.id.bonus_dayindex)).setText(String.valueOf(packet[0]));
		((TextView)v.findViewById(R.id.bonus_dailygold)).setText(String.valueOf("+"+packet[1]));
		((TextView)v.findViewById(R.id.bonus_day_label)).setText("Ng\u00e0y "+packet[0]);
		v.findViewById(R.id.bonus_gold).setBackgroundResource(idx);
		// the current day gets the red card
		if (isCurrent) {
			redDayView = v;
			v.findViewById(R.id.bonus_day_card).setBackgroundResource(R.drawable.bonus_day_red);
			((TextView)v.findViewById(R.id.bonus_day_label)).setTextColor(this.getActivity().getResources().getColor(R.color.red));
		}
	}
	
	@Override
	public final void initPopup(){
		super.initPopup();
		// The 100 ms delay gives the popup time to lay out before the animation reads on-screen
		// positions and heights.
		getRootView().postDelayed(new BonusAnimationTask(this), 100);
	}

	/**
	 * Stores the total for the animation and shows it at once; BonusAnimationTask sets it again
	 * and hides it until the label's drop ends.
	 */
	public final void setGold(int gold) {
		this.gold = gold;
		((TextView)tracks.findViewById(R.id.bonus_gold_total)).setText(String.valueOf(gold));
    }
    
    /**
     * Only stored here; BonusAnimationTask shows it as "<gain> Gold".
     */
    public final void setLastGain(int gold) {
    	lastGain = gold;
	}
    
}

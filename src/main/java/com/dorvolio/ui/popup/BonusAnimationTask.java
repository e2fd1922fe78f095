/*
 * Plays the bonus popup's reward animation. The gain label drops a third of the track height, and
 * a bitmap snapshot of the current day's gold text flies from that day's row to just below that
 * point. When the label's animation ends, FadeListener hides the label and reveals the total gold,
 * which stays hidden until then. The task reads the dialog's tracks, redDayView, gold and
 * lastGain, so BonusDialog posts it only after setup.
 */
package com.dorvolio.ui.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.talribex.cothu.R;

final class BonusAnimationTask implements Runnable {
	
	final BonusDialog dialog;
	
	
	BonusAnimationTask(BonusDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run(){
		final View srcView;
		
		TextView dstView = (TextView)dialog.findView(R.id.bonus_gold_total);
		// Without a current day (no addDay call with isCurrent true), only the label animation
		// runs.
		if(dialog.redDayView != null){
			srcView = dialog.redDayView.findViewById(R.id.gold_text);
		}else{
			srcView = null;
		}
		
		dstView.setText(String.valueOf(dialog.gold));
		dstView.setVisibility(View.INVISIBLE);
		int[] trackPos = new int[2];
		// Screen coordinates are used so that the source row's offset can be measured from the
		// track's top edge.
		dialog.tracks.getLocationOnScreen(trackPos);//top left
		
		TextView coinLabel = (TextView)dialog.findView(R.id.fly_level);
		coinLabel.setText(dialog.lastGain+" Gold");
		coinLabel.bringToFront();
		TranslateAnimation flyOut1 = new TranslateAnimation(0, 0, 0, dialog.tracks.getHeight()/3);
		flyOut1.setInterpolator( new AccelerateDecelerateInterpolator() );
		flyOut1.setDuration(750);
		coinLabel.startAnimation(flyOut1);
		
		// fly a snapshot of the current day's gold down into the track
		if (srcView != null) {
			int[] srcPos = new int[2];
			srcView.getLocationOnScreen(srcPos);
			srcView.setDrawingCacheEnabled(true);
			Bitmap bm = Bitmap.createBitmap(srcView.getDrawingCache());
			// Starts offset by the row's screen distance from the track top, so the snapshot
			// appears over the row. It ends a third of the way down plus half its own height. For
			// example, a row at y 900, a track at y 300, a track height of 600 and a bitmap 40
			// high move it from 600 to 220.
			TranslateAnimation coinFlyin = new TranslateAnimation(0, 0, srcPos[1]-trackPos[1], dialog.tracks.getHeight()/3+bm.getHeight()/2);
			coinFlyin.setInterpolator( new AccelerateDecelerateInterpolator() );
			coinFlyin.setDuration(750);
			View coinView = new View(dialog.getActivity());
			
			BitmapDrawable d = new BitmapDrawable(bm);
			coinView.setBackgroundDrawable(d);
			coinView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bm.getWidth(), bm.getHeight());
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			
			if (dialog.tracks != null)
				dialog.tracks.addView(coinView, lp);
			coinView.startAnimation(coinFlyin);
		}

		flyOut1.setAnimationListener(new FadeListener(this, coinLabel, dstView));
	}

	
}

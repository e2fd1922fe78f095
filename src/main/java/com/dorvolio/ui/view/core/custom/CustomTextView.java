/*
 * Draws one line of text itself, optionally on a rounded background, and can slide that text
 * horizontally. startScroll arms two scroll rounds. Each onDraw then moves the text left at most
 * one pixel per 15 ms and invalidates again until the rounds run out. At that point the view hides
 * itself and notifies its ScrollCallback. Text size, colors and initial text come from styled
 * attributes read once in the constructor.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import vn.talribex.cothu.StyleableIds;

public class CustomTextView extends View {
	
	int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	
	Paint textPaint;
	String text;
	RectF bgRect = new RectF();
	int textColor;
	int bgColor;
	int cornerRadius = 4;
	int padding = 3;
	int scrollRounds = 0;
	int scrollX = 0;
	long lastFrameTime = 0;
	
	private ScrollCallback listener;
	
	public CustomTextView(Context context){
		this(context, null);
	}
	
	public CustomTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.textPaint = new Paint();
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.textAttrs);
		
		// Attribute indices in StyleableIds.textAttrs: 0 text size (default 24), 1 text color, 2
		// text, 3 background color, where 0 means no background is drawn.
		float size = a.getDimension(0, 24f);
		this.textPaint.setTextSize(size);

		this.textColor = a.getInt(1, 0xff999999);
		this.bgColor = a.getInt(3, 0);
		String theText = a.getString(2);
		this.setText(theText);
		
		a.recycle();
	}

	public final String getText() {
		return text;
	}
	
	public final void setListener(ScrollCallback listener){
		this.listener = listener;
	}

	public final void setText(String text)
	{
		String oldText = this.text;
		
		// Null becomes a run of spaces, so measureText and drawText always get a string, and a
		// redraw is requested only when the text actually changes.
		this.text = (text == null) ? "         " : text;
		
		if (!this.text.equals(oldText)){
			this.invalidate();
		}
	}
	
	public final void resetGravity(){
		this.gravity = Gravity.NO_GRAVITY;
	}
	
	public final void startScroll(){
		this.scrollRounds = 2;
		this.invalidate();
		this.scrollX = 0;
		
		if (this.listener != null){
			this.listener.onStart();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int xw = (int) this.textPaint.measureText(this.text);
		int x = 0;
		int textHeight = (int)this.textPaint.getTextSize();
		
		// scroll the text one pixel per frame, hiding the view once all rounds are done
		if (this.scrollRounds > 0){
			long now = System.currentTimeMillis();
			
			// Pacing uses the wall clock, so the text moves at most one pixel per frame with more
			// than 15 ms between steps, however often onDraw runs.
			if (now > (this.lastFrameTime + 15)){
				this.scrollX -= 1;

				// Once the text is fully past the left edge it restarts at the right edge and one
				// round is used up. With 100 px text on a 300 px view, scrollX goes from -101 to
				// 300.
				if (this.scrollX < -xw){
					this.scrollX = this.getWidth();
					this.scrollRounds -= 1;
				}
				
				this.lastFrameTime = now;
			}
			
			if (this.scrollRounds <= 0){
				this.setVisibility(View.INVISIBLE);
				
				if (this.listener != null){
					this.listener.onEnd();
				}
			} else {
				this.invalidate();
			}
		}

		x = this.scrollX;
		int y = (this.getHeight() - textHeight)/2;
		
		// Horizontal centering replaces the scroll offset, so the scroll only shows after
		// resetGravity has cleared the default gravity.
		if ((this.gravity & Gravity.CENTER_HORIZONTAL) != 0){
			x = ((this.getMeasuredWidth() - xw)/2);
		}
		
		if (this.bgColor != 0){
			// The background extends padding*2 to each side and padding above and below the text
			// box.
			this.bgRect.set(x - padding*2, y - padding, x + xw + padding*2, y + textHeight + padding);
			this.textPaint.setColor(this.bgColor);
			canvas.drawRoundRect(this.bgRect, this.cornerRadius, this.cornerRadius, this.textPaint);
		}
		
		this.textPaint.setColor(this.textColor);
		// The baseline sits one font descent above the box bottom (y + textHeight), shifted down
		// by the view's top padding.
		canvas.drawText(this.text, x, textHeight + y + this.getPaddingTop() - this.textPaint.getFontMetrics().descent, this.textPaint);
	}
}

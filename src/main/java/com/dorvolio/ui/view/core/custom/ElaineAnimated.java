/*
 * Plays a frame animation from a horizontal bitmap strip, scaling the current frame to fill a
 * square view. setFrames, called directly or from onImageLoaded once image bytes arrive, resets
 * the animation state. It then starts a loop in which an AnimationTicker posted on this view calls
 * advanceFrame. advanceFrame moves to the next frame once frameDelay has passed on BoardState's
 * clock, and reposts the ticker after half that delay. onLayout makes the destination rectangle
 * the view bounds, and onMeasure makes the height equal to the width.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorvolio.animation.ImageCache;
import com.dorvolio.animation.ImageCallback;
import com.dorvolio.net.Logger;
import com.dorvolio.ui.game.BoardState;

public class ElaineAnimated extends View implements ImageCallback
{	
	private Bitmap frameBitmap;
	private Rect dstRect = new Rect();
	private Rect srcRect;

	private Paint paint;

	private int frameWidth;
	private int frameHeight;
	private int currentFrame;
	private int frameCount;
	private int frameDelay;

	private long lastFrameTime;

	private Runnable frameTicker;

	private int extraValue = -1;
	
	public final void setExtraValue(int extraValue){
		this.extraValue = extraValue;
	}
	
	public ElaineAnimated(Context context) {
		super(context);
	}

	public ElaineAnimated(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void advanceFrame()
	{
		long now = BoardState.currentTime();
		
		// Polling at half the delay (110 ms for 220) means each frame change happens within about
		// half a delay of when it is due.
		if (now > (this.lastFrameTime + this.frameDelay)){
			this.currentFrame += 1;
			
			if (this.currentFrame >= this.frameCount){
				this.currentFrame = 0;
			}
			
			this.lastFrameTime = now;
			// srcRect slides along the strip: frame 3 of 64 px wide frames covers x 192 to 256.
			this.srcRect.left = this.currentFrame * this.frameWidth;
			this.srcRect.right = this.srcRect.left + this.frameWidth;
			this.invalidate();
		}
		
		// Reposting on every call keeps the loop running for as long as the ticker stays posted.
		this.postDelayed(this.frameTicker, this.frameDelay/2);
	}

	// the bitmap is a horizontal strip of equally wide frames
	public final void setFrames(Bitmap bmp, int frameCount)
	{
		this.frameBitmap = bmp;
		this.currentFrame = 0;
		this.frameCount = frameCount;
		// Integer division: leftover pixels at the right end of the strip are never shown.
		this.frameWidth = bmp.getWidth()/frameCount;
		this.frameHeight = bmp.getHeight();
		this.srcRect = new Rect(0, 0, this.frameWidth, this.frameHeight);
		this.frameDelay = 220;
		// A zero timestamp makes the advanceFrame call below step at once, so the first frame
		// drawn is index 1, or 0 when there is a single frame.
		this.lastFrameTime = 0;
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.paint.setARGB(50, 0, 255, 0);
		// A reload replaces the running ticker loop instead of adding a second one.
		this.removeCallbacks(this.frameTicker);
		this.frameTicker = new AnimationTicker(this);
		this.advanceFrame();
		this.setBackgroundColor(0);
		Logger.debug("recv:" + this.frameWidth);
	}

	@Override
	public final synchronized void onImageLoaded(byte[] data)
	{
		this.frameBitmap = ImageCache.decodeBitmap(data);
		// Frames are taken as square: a 480×96 bitmap yields 480/96 = 5 frames.
		this.setFrames(this.frameBitmap, this.frameBitmap.getWidth()/this.frameBitmap.getHeight());
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if (this.frameBitmap != null){
			canvas.drawBitmap(this.frameBitmap, this.srcRect, this.dstRect, null);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		this.dstRect.set(0, 0, this.getWidth(), this.getHeight());
	}
	
	@Override
	protected void onMeasure(int widthMeasuredSpec, int heightMeasuredSpec){
		int w = MeasureSpec.getSize(widthMeasuredSpec);
		// Height is forced to equal the offered width, whatever the height spec says.
		this.setMeasuredDimension(w, w);
	}
}

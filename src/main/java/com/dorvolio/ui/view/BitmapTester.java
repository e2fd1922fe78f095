/*
 * Test view that loads the fortest bitmap and sets up a white one-pixel stroke Paint on its first
 * draw. On every draw it stores the fraction of the current second in phase and invalidates
 * itself. For example, a time of 12345 ms gives phase 0.345.
 */
package com.dorvolio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvolio.ui.game.BoardState;

import vn.talribex.cothu.R;

public class BitmapTester extends View
{

    public BitmapTester(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BitmapTester(Context context, AttributeSet attrs, int i)
    {
        super(context, attrs, i);
    }

    protected void onDraw(Canvas canvas)
    {
        if(bitmap == null)
        {
            // The cast needs the fortest resource to be a BitmapDrawable; any other drawable type
            // throws here.
            bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.fortest)).getBitmap();
            paint = new Paint();
            paint.setStrokeWidth(1.0F);
            paint.setColor(0xffffffff);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
        }
        // Fraction of the current second, refreshed every frame
        phase = BoardState.currentTime() % 1000L / 1000F;
        // Invalidating from inside onDraw asks for another frame at once, so the view redraws
        // continuously while it is shown.
        invalidate();
    }

    Bitmap bitmap;
    Paint paint;
    float phase;
}

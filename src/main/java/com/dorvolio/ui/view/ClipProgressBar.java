/*
 * Progress bar that draws its drawable across the whole view but clipped to the filled width, then
 * draws optional centred text on top. Of the setters, only setProgress calls invalidate, so the
 * others show on the next redraw.
 */
package com.dorvolio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.talribex.cothu.StyleableIds;

public class ClipProgressBar extends View
{

    /**
     * With the defaults max 100 and progress 50, a bar that is never set shows half full.
     */
    public ClipProgressBar(Context context)
    {
        super(context);
        max = 100;
        progress = 50;
        textColor = 0xffff0000;
    }

    public ClipProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        max = 100;
        progress = 50;
        textColor = 0xffff0000;
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.textAttrs);
        // From textAttrs, index 1 is the colour, 2 the text and 4 a drawable resource; a resource
        // id of 0 leaves drawable null. The colour is read before setText because setText copies
        // textColor into the paint it creates.
        textColor = attributes.getColor(1, 0xffff0000);
        setText(attributes.getString(2));
        int i = attributes.getResourceId(4, 0);
        if(i > 0)
            drawable = context.getResources().getDrawable(i);
        attributes.recycle();
    }

    public final void setMax(int i)
    {
        max = i;
    }

    public final void setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
    }

    /**
     * The paint is created only for the first non-null text and is then kept. onDraw uses it only
     * while text is non-null.
     */
    public final void setText(String s)
    {
        text = s;
        if(text != null && textPaint == null)
        {
            textPaint = new Paint();
            textPaint.setColor(textColor);
        }
    }

    public final void setProgress(int i)
    {
        progress = i;
        invalidate();
    }

    protected void onDraw(Canvas canvas)
    {
        if(isInEditMode())
            return;
        // Only the filled part of the drawable is shown
        int i = getWidth() * progress;
        // Multiplying before dividing keeps integer precision: width 300, progress 40 and max 100
        // give 12000 / 100 = 120 px. A max of 0 fills the full width instead of dividing by zero.
        if(max == 0)
            i = getWidth();
        else
            i /= max;
        canvas.save();
        canvas.clipRect(0, 0, i, getHeight());
        if(drawable != null)
        {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.restore();
        if(text != null)
        {
            textPaint.setTextSize(getHeight() - 6);
            float textWidth = textPaint.measureText(text);
            // The x position centres the measured text width. The y position places the baseline
            // so the text line sits centred vertically.
            canvas.drawText(text, (float)(getWidth() / 2) - textWidth / 2.0F, ((float)getHeight() - textPaint.getTextSize()) / 2.0F - textPaint.getFontMetrics().ascent, textPaint);
        }
    }

    private String text;
    private Paint textPaint;
    private int max;
    private int progress;
    private int textColor;
    private Drawable drawable;
}

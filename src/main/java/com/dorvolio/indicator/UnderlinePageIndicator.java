/*
 * The fields are package-private so helper classes can read and change them directly; paint is
 * anti-aliased and created along with the view. SavedState reads only the base View state and
 * ignores its byte argument.
 */
package com.dorvolio.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the parts its helper classes use are here; no screen shows this indicator. With fades set,
 * UnderlineFadeTask lowers the paint's alpha by fadeStep.
 */
public class UnderlinePageIndicator extends View {
    boolean fades;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int fadeStep;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static class SavedState extends View.BaseSavedState {
        SavedState(Parcel in, byte unused) {
            super(in);
        }

        public static final Parcelable.Creator CREATOR = new UnderlineSavedStateCreator();
    }
}

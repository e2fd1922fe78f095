/*
 * SavedState reads only the base View state from its parcel and ignores its byte argument; CREATOR
 * refers to TitleSavedStateCreator.
 */
package com.dorvolio.indicator;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the parts its helper classes use are here; no screen shows this indicator.
 */
public class TitlePageIndicator extends View {

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static class SavedState extends View.BaseSavedState {
        SavedState(Parcel in, byte unused) {
            super(in);
        }

        public static final Parcelable.Creator CREATOR = new TitleSavedStateCreator();
    }
}

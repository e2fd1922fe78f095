/*
 * Parcelable creator that rebuilds TitlePageIndicator.SavedState objects from a parcel and makes
 * typed arrays of them.
 */
package com.dorvolio.indicator;

import android.os.Parcel;
import android.os.Parcelable;

final class TitleSavedStateCreator implements Parcelable.Creator {
    TitleSavedStateCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new TitlePageIndicator.SavedState(in, (byte) 0);
    }

    public final Object[] newArray(int size) {
        return new TitlePageIndicator.SavedState[size];
    }
}

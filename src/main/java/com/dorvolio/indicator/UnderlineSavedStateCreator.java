/*
 * Parcelable creator that rebuilds UnderlinePageIndicator.SavedState objects from a parcel and
 * makes typed arrays of those states.
 */
package com.dorvolio.indicator;

import android.os.Parcel;
import android.os.Parcelable;

final class UnderlineSavedStateCreator implements Parcelable.Creator {
    UnderlineSavedStateCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new UnderlinePageIndicator.SavedState(in, (byte) 0);
    }

    public final Object[] newArray(int size) {
        return new UnderlinePageIndicator.SavedState[size];
    }
}

/*
 * Rebuilds News objects from a Parcel for Android parceling; the untyped Parcelable.Creator
 * methods delegate to typed helpers that call News's Parcel constructor.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return newNewsFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newNewsArray(size);
    }

    public News newNewsFromParcel(Parcel in) {
        return new News(in);
    }

    public News[] newNewsArray(int size) {
        return new News[size];
    }
}

/*
 * Rebuilds Match objects from a Parcel for Android parceling; the untyped Parcelable.Creator
 * methods delegate to typed helpers that call Match's Parcel constructor.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MatchCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return newMatchFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newMatchArray(size);
    }

    public Match newMatchFromParcel(Parcel in) {
        return new Match(in);
    }

    public Match[] newMatchArray(int size) {
        return new Match[size];
    }
}

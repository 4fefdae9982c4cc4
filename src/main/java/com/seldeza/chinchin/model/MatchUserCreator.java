/*
 * Rebuilds MatchUser objects from a Parcel for Android parceling; the untyped Parcelable.Creator
 * methods delegate to typed helpers that call MatchUser's Parcel constructor.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MatchUserCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return newMatchUserFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newMatchUserArray(size);
    }

    public MatchUser newMatchUserFromParcel(Parcel in) {
        return new MatchUser(in);
    }

    public MatchUser[] newMatchUserArray(int size) {
        return new MatchUser[size];
    }
}

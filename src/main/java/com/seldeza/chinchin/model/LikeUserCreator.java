/*
 * Rebuilds LikeUser objects from a Parcel for Android parceling; the untyped Parcelable.Creator
 * methods delegate to typed helpers that call LikeUser's Parcel constructor.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LikeUserCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return newLikeUserFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newLikeUserArray(size);
    }

    public LikeUser newLikeUserFromParcel(Parcel in) {
        return new LikeUser(in);
    }

    public LikeUser[] newLikeUserArray(int size) {
        return new LikeUser[size];
    }
}

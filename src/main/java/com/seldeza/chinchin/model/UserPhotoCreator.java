/*
 * Rebuilds UserPhoto objects from a Parcel for Android parceling; the untyped Parcelable.Creator
 * methods delegate to typed helpers that call UserPhoto's Parcel constructor.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserPhotoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return newUserPhotoFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserPhotoArray(size);
    }

    public UserPhoto newUserPhotoFromParcel(Parcel in) {
        return new UserPhoto(in);
    }

    public UserPhoto[] newUserPhotoArray(int size) {
        return new UserPhoto[size];
    }
}

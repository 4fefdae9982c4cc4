/*
 * Lets the Parcelable machinery rebuild LayerUser objects by delegating to LayerUser's Parcel
 * constructor, and allocates typed arrays of the requested size.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LayerUserCreator implements Parcelable.Creator<LayerUser> {
    @Override
    public LayerUser createFromParcel(Parcel in) {
        return new LayerUser(in);
    }

    @Override
    public LayerUser[] newArray(int size) {
        return new LayerUser[size];
    }
}

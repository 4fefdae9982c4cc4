/*
 * Rebuilds MessageItem objects from a Parcel for Android parceling; the untyped Parcelable.Creator
 * methods delegate to typed helpers that call MessageItem's Parcel constructor and size new
 * arrays.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return newMessageItemFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageItemArray(size);
    }

    public MessageItem newMessageItemFromParcel(Parcel in) {
        return new MessageItem(in);
    }

    public MessageItem[] newMessageItemArray(int size) {
        return new MessageItem[size];
    }
}

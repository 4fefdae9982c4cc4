/*
 * Rebuilds MessageRoom objects from a Parcel for Android parceling; the untyped Parcelable.Creator
 * methods delegate to typed helpers that call MessageRoom's Parcel constructor and size new
 * arrays.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageRoomCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return newMessageRoomFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageRoomArray(size);
    }

    public MessageRoom newMessageRoomFromParcel(Parcel in) {
        return new MessageRoom(in);
    }

    public MessageRoom[] newMessageRoomArray(int size) {
        return new MessageRoom[size];
    }
}

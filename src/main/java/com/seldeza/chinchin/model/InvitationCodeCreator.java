/*
 * Parcelable.Creator for InvitationCode. createFromParcel calls readInvitationCode, which defers
 * to InvitationCode's Parcel constructor for the field order, and newArray calls createArray,
 * which returns an array of the requested size whose slots are all null.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InvitationCodeCreator implements Parcelable.Creator<InvitationCode> {
    @Override
    public InvitationCode createFromParcel(final Parcel parcel) {
        return this.readInvitationCode(parcel);
    }

    @Override
    public InvitationCode[] newArray(final int size) {
        return this.createArray(size);
    }

    public InvitationCode readInvitationCode(final Parcel parcel) {
        return new InvitationCode(parcel);
    }

    public InvitationCode[] createArray(final int size) {
        return new InvitationCode[size];
    }
}

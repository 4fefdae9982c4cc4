/*
 * An invitation code with its type and an availability flag. It is loaded from JSON and parceled
 * as an int, a string, then a byte for the flag.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Lombok generates getters only, so values come from JSON or from a Parcel.
 */
@lombok.Getter
@lombok.EqualsAndHashCode
@lombok.ToString
public class InvitationCode implements Parcelable {

    @SerializedName("type")
    private int mType;

    @SerializedName("code")
    private String mCode;

    @SerializedName("is_available")
    private boolean mIsAvailable;

    public InvitationCode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mType);
        dest.writeString(this.mCode);
        // The flag is written as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.mIsAvailable ? (byte) 1 : (byte) 0);
    }

    InvitationCode(Parcel in) {
        this.mType = in.readInt();
        this.mCode = in.readString();
        this.mIsAvailable = in.readByte() != 0;
    }

    /**
     * CREATOR is the public hook Android uses to rebuild codes, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<InvitationCode> CREATOR = new Parcelable.Creator<InvitationCode>() {
        @Override
        public InvitationCode createFromParcel(Parcel source) {
            return new InvitationCode(source);
        }

        @Override
        public InvitationCode[] newArray(int size) {
            return new InvitationCode[size];
        }
    };
}

/*
 * Holds a connected user's id, names, status, uid and reputation. Gson fills it from JSON using
 * the SerializedName keys, and it is passed between Android components as a Parcel.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Lombok adds getters, equals, hashCode and toString over all six fields; there are no setters.
 */
@lombok.Getter
@lombok.EqualsAndHashCode
@lombok.ToString
public class Connector implements Parcelable, Serializable {

    @SerializedName("id")
    private int mId;

    @SerializedName("first_name")
    private String mFirstName;

    @SerializedName("name")
    private String mName;

    @SerializedName("status")
    private int mStatus;

    @SerializedName("uid")
    private String mUID;

    @SerializedName("reputation")
    private String mReputation;

    public Connector() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor reads them back in the
        // same order. A new field must be added at the same place in both.
        dest.writeInt(this.mId);
        dest.writeString(this.mFirstName);
        dest.writeString(this.mName);
        dest.writeInt(this.mStatus);
        dest.writeString(this.mUID);
        dest.writeString(this.mReputation);
    }

    Connector(Parcel in) {
        this.mId = in.readInt();
        this.mFirstName = in.readString();
        this.mName = in.readString();
        this.mStatus = in.readInt();
        this.mUID = in.readString();
        this.mReputation = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a Connector from a Parcel and to allocate arrays of them.
     */
    public static final Creator<Connector> CREATOR = new Creator<Connector>() {
        @Override
        public Connector createFromParcel(Parcel source) {
            return new Connector(source);
        }

        @Override
        public Connector[] newArray(int size) {
            return new Connector[size];
        }
    };
}

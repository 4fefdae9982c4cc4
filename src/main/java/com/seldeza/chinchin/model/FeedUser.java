/*
 * A feed user that adds a matched flag to the fields of AbstractUser. It parcels the parent's
 * fields first and the flag last.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@lombok.Data
@lombok.EqualsAndHashCode(callSuper = true)
public class FeedUser extends AbstractUser implements Parcelable {

    @SerializedName(value = "is_matched")
    private boolean mMatched;

    public FeedUser(int id, String name, String image){
        super(id, name, image);
    }

    public FeedUser(AbstractUser user){
        super(user);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first because the private Parcel constructor calls super(in) before
        // reading the flag, so both sides see the same order.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.mMatched ? (byte) 1 : (byte) 0);
    }

    private FeedUser(Parcel in) {
        super(in);
        this.mMatched = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FeedUser> CREATOR = new Parcelable.Creator<FeedUser>() {
        @Override
        public FeedUser createFromParcel(Parcel source) {
            return new FeedUser(source);
        }

        @Override
        public FeedUser[] newArray(int size) {
            return new FeedUser[size];
        }
    };
}

/*
 * One like on a feed post: its creation time as a string and the user who liked it. It is read
 * from JSON and parceled as a string followed by a nested FeedUser.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Only getters are generated, so the fields are set by the Parcel constructor or by the JSON
 * mapping.
 */
@lombok.Getter
@lombok.EqualsAndHashCode
@lombok.ToString
public class FeedLike implements Parcelable {

    @SerializedName("created_at")
    private String mCreateAt;

    @SerializedName("user")
    private FeedUser mUser;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCreateAt);
        dest.writeParcelable(this.mUser, 0);
    }

    public FeedLike() {
    }

    protected FeedLike(Parcel in) {
        this.mCreateAt = in.readString();
        // Reads in the order writeToParcel wrote: the string first, then the user.
        this.mUser = in.readParcelable(FeedUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeedLike> CREATOR = new Parcelable.Creator<FeedLike>() {
        @Override
        public FeedLike createFromParcel(Parcel source) {
            return new FeedLike(source);
        }

        @Override
        public FeedLike[] newArray(int size) {
            return new FeedLike[size];
        }
    };
}

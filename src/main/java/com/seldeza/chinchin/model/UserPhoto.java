/*
 * One profile photo with an id and two URLs. Gson can read it, and it is both Java-serializable
 * and Parcelable. writeToParcel writes id, sourceUrl and pictureUrl, and the Parcel constructor
 * reads them back in that order. CREATOR wraps that constructor, and User uses it to rebuild its
 * photo list.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode
@Getter
public class UserPhoto implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("source_url")
    private String sourceUrl;
    @SerializedName("picture_url")
    private String pictureUrl;

    /**
     * No-argument constructor for Gson and other callers; id stays 0 and both URLs null until they
     * are filled.
     */
    public UserPhoto() {

    }

    @Override
    public String toString() {
        return "UserPhoto(mId=" + this.getId() + ", mImage=" + this.getSourceUrl() + ", mThumbnail="
                + this.getPictureUrl() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.pictureUrl);
    }

    /**
     * Package-private, so code outside the model package rebuilds photos only through CREATOR.
     */
    UserPhoto(final Parcel in) {
        this.id = in.readInt();
        this.sourceUrl = in.readString();
        this.pictureUrl = in.readString();
    }

    public static final Creator<UserPhoto> CREATOR = new Creator<UserPhoto>() {
        public UserPhoto createFromParcel(final Parcel source) {
            return new UserPhoto(source);
        }

        public UserPhoto[] newArray(final int size) {
            return new UserPhoto[size];
        }
    };
}

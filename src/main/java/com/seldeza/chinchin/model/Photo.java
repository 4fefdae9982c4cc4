/*
 * Carries a photo's numeric id and thumbnail URL, mapped by Gson from id and thumb_image_url, and
 * parcels them as an int followed by a string. Two photos are equal when the ids match and the
 * URLs are equal or both null, and the hash follows the same two fields.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class Photo implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("thumb_image_url")
    private String thumbImageUrl;

    public Photo() {}

    protected boolean canEqual(Object other) {
        return other instanceof Photo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        Photo other = (Photo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getId() != other.getId()) {
            return false;
        }
        // A null URL equals only another null URL.
        return getThumbImageUrl() == null ? other.getThumbImageUrl() == null
                : getThumbImageUrl().equals(other.getThumbImageUrl());
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + getId();
        // For id 3 and a null URL the result is (1*59+3)*59+0 = 3658.
        result = result * 59 + (getThumbImageUrl() == null ? 0 : getThumbImageUrl().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Photo(mId=" + getId() + ", mImage=" + getThumbImageUrl() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The Parcel constructor reads the int before the string, so this order must stay the
        // same.
        dest.writeString(this.thumbImageUrl);
    }

    Photo(Parcel in) {
        id = in.readInt();
        thumbImageUrl = in.readString();
    }

    public static final Creator<Photo> CREATOR = new PhotoCreator();
}

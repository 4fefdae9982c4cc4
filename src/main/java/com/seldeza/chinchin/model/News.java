/*
 * Represents one news entry: an id, a User, a numeric news type, a Photo and a creation time, read
 * by Gson from the annotated keys. It parcels the user and photo as nested Parcelables, each with
 * its class name, between the int and string fields, and the Parcel constructor reads back in that
 * order using each class's loader. Equality and hashing delegate to User and Photo for those two
 * fields.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class News implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("user")
    private User user;

    @SerializedName("news_type")
    private int newsType;

    @SerializedName("photo")
    private Photo photo;

    @SerializedName("created_at")
    private String createdAt;

    public News() {}

    protected boolean canEqual(Object other) {
        return other instanceof News;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof News)) {
            return false;
        }
        News other = (News) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getId() != other.getId()) {
            return false;
        }
        // A null user equals only another null user; otherwise User.equals decides.
        if (getUser() == null ? other.getUser() != null : !getUser().equals(other.getUser())) {
            return false;
        }
        // The news type is compared as a plain int, so an absent JSON key and an explicit 0 look
        // the same.
        if (getNewsType() != other.getNewsType()) {
            return false;
        }
        if (getPhoto() == null ? other.getPhoto() != null : !getPhoto().equals(other.getPhoto())) {
            return false;
        }
        return getCreatedAt() == null ? other.getCreatedAt() == null : getCreatedAt().equals(other.getCreatedAt());
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + getId();
        result = result * 59 + (getUser() == null ? 0 : getUser().hashCode());
        // Ints are added directly; for id 4 and news type 2 with a null user the value reaches
        // ((1*59+4)*59+0)*59+2 = 219305.
        result = result * 59 + getNewsType();
        result = result * 59 + (getPhoto() == null ? 0 : getPhoto().hashCode());
        result = result * 59 + (getCreatedAt() == null ? 0 : getCreatedAt().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "News(mId=" + getId() + ", mUser=" + getUser() + ", mType=" + getNewsType() + ", mPhoto=" + getPhoto()
                + ", mCreatedAt=" + getCreatedAt() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Flag 0 asks for no special write options; a null user is recorded as null and read back
        // as null.
        dest.writeParcelable(this.user, 0);
        dest.writeInt(this.newsType);
        dest.writeParcelable(this.photo, 0);
        dest.writeString(this.createdAt);
    }

    News(Parcel in) {
        id = in.readInt();
        // The class loader lets readParcelable locate the User class named in the parcel; the
        // reads must keep the write order of id, user, type, photo and time.
        user = in.readParcelable(User.class.getClassLoader());
        newsType = in.readInt();
        photo = in.readParcelable(Photo.class.getClassLoader());
        createdAt = in.readString();
    }

    public static final Creator<News> CREATOR = new NewsCreator();
}

/*
 * Base for parcelable and serializable user records. Gson fills id, name and picture from their
 * JSON keys, and Lombok generates getters and equals/hashCode over those three fields. A Parcel
 * carries them in the fixed order id, name, picture. getPictureUrl and getPhotoUrl both return the
 * same picture string.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Fields every user record shares: id, name and picture URL. Subclasses add their own JSON keys and
 * must not map these three again.
 */
@EqualsAndHashCode
@Getter
public abstract class AbstractUser implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("picture")
    private String picture;

    public AbstractUser(int id, String name, String picture) {
        this.id = id;
        this.name = name;
        this.picture = picture;
    }

    /**
     * Copies only the three base fields from the other record; fields a subclass adds are not
     * copied.
     */
    public AbstractUser(AbstractUser user) {
        this(user.id, user.name, user.picture);
    }

    /**
     * Must read in exactly the order writeToParcel writes; any mismatch shifts every later field
     * in the parcel.
     */
    protected AbstractUser(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.picture = in.readString();
    }

    public String getPictureUrl() {
        return picture;
    }

    public String getPhotoUrl() {
        return picture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(picture);
    }
}

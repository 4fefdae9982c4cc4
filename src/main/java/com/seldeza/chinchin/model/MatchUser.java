/*
 * Describes the other user in a match: names, uid, main photo URL, gender, a numeric status, age
 * and a list of UserPhoto, all on top of the AbstractUser state. Gson fills the fields from the
 * keys in the annotations, and the class can be parceled or Java-serialized. Parceling writes the
 * superclass state first, then the five strings, the two ints and the photo list, and the Parcel
 * constructor reads them in the same order. Equality and hashing start from the superclass result
 * and then add every own field, so two MatchUser objects are equal only if all of these agree.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class MatchUser extends AbstractUser implements Parcelable, Serializable {

    @SerializedName("first_name")
    private String firstName;

    /**
     * Gson reads either Last_name or last_name into this field and writes it back as Last_name; if
     * both keys appear, the one processed last wins.
     */
    @SerializedName(value = "Last_name", alternate = {"last_name"})
    private String lastName;

    @SerializedName("uid")
    private String uid;

    @SerializedName("main_profile_photo_url")
    private String mainProfilePhotoUrl;

    @SerializedName("gender")
    private String gender;

    @SerializedName("status")
    private int status;

    @SerializedName("age")
    private int age;

    /**
     * Starts as an empty list so that the Parcel constructor has a list for readTypedList to fill.
     */
    @SerializedName("profile_photos")
    private List<UserPhoto> profilePhotos = new ArrayList<>();

    @Override
    public String toString() {
        return "MatchUser(mFirstName=" + getFirstName() + ", mLastName=" + getLastName() + ", mUID=" + getUid()
                + ", mMainPicture=" + getMainProfilePhotoUrl() + ", mGender=" + getGender() + ", mStatus="
                + getStatus() + ", mAge=" + getAge() + ", mPhotos=" + getProfilePhotos() + ")";
    }

    protected boolean canEqual(Object other) {
        return other instanceof MatchUser;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MatchUser)) {
            return false;
        }
        MatchUser other = (MatchUser) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (getFirstName() == null ? other.getFirstName() != null : !getFirstName().equals(other.getFirstName())) {
            return false;
        }
        if (getLastName() == null ? other.getLastName() != null : !getLastName().equals(other.getLastName())) {
            return false;
        }
        if (getUid() == null ? other.getUid() != null : !getUid().equals(other.getUid())) {
            return false;
        }
        if (getMainProfilePhotoUrl() == null ? other.getMainProfilePhotoUrl() != null
                : !getMainProfilePhotoUrl().equals(other.getMainProfilePhotoUrl())) {
            return false;
        }
        if (getGender() == null ? other.getGender() != null : !getGender().equals(other.getGender())) {
            return false;
        }
        // Status and age are compared as plain ints, so a value left at the default 0 equals an
        // explicit 0.
        if (getStatus() != other.getStatus()) {
            return false;
        }
        if (getAge() != other.getAge()) {
            return false;
        }
        return getProfilePhotos() == null ? other.getProfilePhotos() == null
                : getProfilePhotos().equals(other.getProfilePhotos());
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + super.hashCode();
        result = result * 59 + (getFirstName() == null ? 0 : getFirstName().hashCode());
        result = result * 59 + (getLastName() == null ? 0 : getLastName().hashCode());
        result = result * 59 + (getUid() == null ? 0 : getUid().hashCode());
        result = result * 59 + (getMainProfilePhotoUrl() == null ? 0 : getMainProfilePhotoUrl().hashCode());
        result = result * 59 + (getGender() == null ? 0 : getGender().hashCode());
        // Ints are added as they are; for status 2 and age 30 a running value r becomes
        // (r*59+2)*59+30.
        result = result * 59 + getStatus();
        result = result * 59 + getAge();
        result = result * 59 + (getProfilePhotos() == null ? 0 : getProfilePhotos().hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part comes first because the Parcel constructor calls super(in) before
        // reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(uid);
        dest.writeString(mainProfilePhotoUrl);
        dest.writeString(gender);
        dest.writeInt(status);
        dest.writeInt(age);
        dest.writeTypedList(profilePhotos);
    }

    MatchUser(Parcel in) {
        // Field initializers run after super(in) returns and before the next line, so
        // profilePhotos is already an empty list by the time readTypedList fills it.
        super(in);
        firstName = in.readString();
        lastName = in.readString();
        uid = in.readString();
        mainProfilePhotoUrl = in.readString();
        gender = in.readString();
        status = in.readInt();
        age = in.readInt();
        in.readTypedList(profilePhotos, UserPhoto.CREATOR);
    }

    public static final Creator<MatchUser> CREATOR = new MatchUserCreator();
}

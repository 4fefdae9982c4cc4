/*
 * User profile as the server returns it, read by Gson through the SerializedName keys, that can
 * also be passed between Android components as a Parcelable. writeToParcel writes the AbstractUser
 * part first and then its own fields, and the private Parcel constructor reads them back in the
 * same order. Any field added to one must be added to the other at the same position.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode(callSuper = true)
@Getter
public class User extends AbstractUser implements Parcelable {
    @Setter
    @SerializedName("email")
    private String email;
    @Setter
    @SerializedName("gender")
    private String gender;
    @Setter
    @SerializedName("is_me")
    private boolean me;
    @SerializedName("people_i_liked_count")
    private int peopleILikedCount;
    @SerializedName("is_friend")
    private boolean friend;
    @SerializedName("is_liked")
    private boolean liked;
    @SerializedName("is_matched")
    private boolean matched;
    @SerializedName("liked_count")
    private int likedCount;
    /**
     * Starts as an empty list so that readTypedList in the Parcel constructor has a list to fill.
     */
    @SerializedName("profile_photos")
    private List<UserPhoto> photos = new ArrayList<>();

    public User(final int id, final String firstName, final String lastName) {
        super(id, firstName, lastName);
    }

    public User(final AbstractUser user) {
        super(user);
    }

    @Override
    public String toString() {
        return "User(mEmail=" + this.getEmail() + ", mGender=" + this.getGender() + ", mMe=" + this.isMe()
                + ", mPeopleLikedCount=" + this.getPeopleILikedCount() + ", mFriend=" + this.isFriend()
                + ", mLiked=" + this.isLiked() + ", mMatched=" + this.isMatched() + ", mLikedCount="
                + this.getLikedCount() + ", mPhotos=" + this.getPhotos() + ")";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.email);
        dest.writeString(this.gender);
        // Each boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.me ? (byte) 1 : (byte) 0);
        dest.writeInt(this.peopleILikedCount);
        dest.writeByte(this.friend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.matched ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likedCount);
        // writeTypedList records the list size and then each photo through
        // UserPhoto.writeToParcel.
        dest.writeTypedList(this.photos);
    }

    private User(final Parcel in) {
        // Must run first and consume exactly the bytes that super.writeToParcel wrote; otherwise
        // every later read here is shifted and returns the wrong field.
        super(in);
        this.email = in.readString();
        this.gender = in.readString();
        this.me = in.readByte() != 0;
        this.peopleILikedCount = in.readInt();
        this.friend = in.readByte() != 0;
        this.liked = in.readByte() != 0;
        this.matched = in.readByte() != 0;
        this.likedCount = in.readInt();
        // Reads photos back with UserPhoto.CREATOR, mirroring the writeTypedList call at the end
        // of writeToParcel.
        in.readTypedList(this.photos, UserPhoto.CREATOR);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(final Parcel source) {
            return new User(source);
        }

        public User[] newArray(final int size) {
            return new User[size];
        }
    };
}

/*
 * One feed post with its media URLs, caption, like state, owner and list of likes, read from JSON
 * through the SerializedName keys. writeToParcel and the Parcel constructor copy every field in
 * the same order, nesting FeedUser and FeedLike through their own Parcelable code.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lombok Data generates getters, equals, hashCode and toString. Fields marked Setter NONE get no
 * setter, so the image, thumbnail, caption, mutual friend count and video URL keep the values they
 * were loaded with.
 */
@lombok.Data
public class Feed implements Parcelable {

    @SerializedName("id")
    private int mId;

    @lombok.Setter(lombok.AccessLevel.NONE)
    @SerializedName("image_url")
    private String mImageUrl;

    @lombok.Setter(lombok.AccessLevel.NONE)
    @SerializedName("thumb_image_url")
    private String mThumbnailUrl;

    @lombok.Setter(lombok.AccessLevel.NONE)
    @SerializedName("caption")
    private String mCaption;

    @SerializedName("liked_count")
    private int mLikedCount;

    @SerializedName("is_liked")
    private boolean mLiked;

    @SerializedName("is_mine")
    private boolean mMine;

    @lombok.Setter(lombok.AccessLevel.NONE)
    @SerializedName("mutual_friends_count")
    private int mMutualFriendsCount;

    @lombok.Setter(lombok.AccessLevel.NONE)
    @SerializedName("video_url")
    private String mVideoUrl;

    @SerializedName("user")
    private FeedUser mUser;

    @SerializedName("likes")
    private List<FeedLike> mLikes;

    /**
     * These two flags have no SerializedName key and start as true. The Parcel constructor
     * overwrites them with the parceled values.
     */
    private boolean mVisibleMoreButton = true;
    private boolean mVisibleBottomButton = true;

    public Feed() {
    }

    protected Feed(Parcel in) {
        this.mId = in.readInt();
        this.mImageUrl = in.readString();
        this.mThumbnailUrl = in.readString();
        this.mCaption = in.readString();
        this.mLikedCount = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads as
        // true.
        this.mLiked = in.readByte() != 0;
        this.mMine = in.readByte() != 0;
        this.mMutualFriendsCount = in.readInt();
        this.mVideoUrl = in.readString();
        // Passing FeedUser's class loader lets the parcel find that class when unpacking the
        // nested user.
        this.mUser = in.readParcelable(FeedUser.class.getClassLoader());
        // Must match writeTypedList on the write side; a null list written there comes back as
        // null.
        this.mLikes = in.createTypedArrayList(FeedLike.CREATOR);
        this.mVisibleMoreButton = in.readByte() != 0;
        this.mVisibleBottomButton = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mThumbnailUrl);
        dest.writeString(this.mCaption);
        dest.writeInt(this.mLikedCount);
        dest.writeByte(this.mLiked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mMine ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mMutualFriendsCount);
        dest.writeString(this.mVideoUrl);
        dest.writeParcelable(this.mUser, 0);
        dest.writeTypedList(this.mLikes);
        dest.writeByte(this.mVisibleMoreButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mVisibleBottomButton ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}

/*
 * Describes one conversation entry: room id, numeric status, a uid, picture, friend name and an
 * elapsed-time string, mapped by Gson from the annotated keys. writeToParcel and the Parcel
 * constructor move the two ints first and then the four strings, so the two methods must stay in
 * step. Equality and hashing use all six fields in declaration order.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class MessageRoom implements Parcelable {

    @SerializedName("id")
    private int id;

    /**
     * Stays 0 when the JSON lacks a status key; equals compares it as a plain number.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("uid")
    private String uid;

    @SerializedName("picture")
    private String picture;

    @SerializedName("friend_name")
    private String friendName;

    @SerializedName("elapsed_time")
    private String elapsedTime;

    public MessageRoom() {}

    protected boolean canEqual(Object other) {
        return other instanceof MessageRoom;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MessageRoom)) {
            return false;
        }
        MessageRoom other = (MessageRoom) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The cheap int comparisons run before the string ones, so rooms with different ids are
        // rejected without comparing any string.
        if (getId() != other.getId()) {
            return false;
        }
        if (getStatus() != other.getStatus()) {
            return false;
        }
        if (getUid() == null ? other.getUid() != null : !getUid().equals(other.getUid())) {
            return false;
        }
        if (getPicture() == null ? other.getPicture() != null : !getPicture().equals(other.getPicture())) {
            return false;
        }
        if (getFriendName() == null ? other.getFriendName() != null
                : !getFriendName().equals(other.getFriendName())) {
            return false;
        }
        return getElapsedTime() == null ? other.getElapsedTime() == null
                : getElapsedTime().equals(other.getElapsedTime());
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Ints are added as they are; for id 7 and status 1 the value is (1*59+7)*59+1 = 3895
        // before the strings are folded in.
        result = result * 59 + getId();
        result = result * 59 + getStatus();
        result = result * 59 + (getUid() == null ? 0 : getUid().hashCode());
        result = result * 59 + (getPicture() == null ? 0 : getPicture().hashCode());
        result = result * 59 + (getFriendName() == null ? 0 : getFriendName().hashCode());
        result = result * 59 + (getElapsedTime() == null ? 0 : getElapsedTime().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MessageRoom(mId=" + getId() + ", mStatus=" + getStatus() + ", mUID=" + getUid() + ", mPicture="
                + getPicture() + ", mFriendName=" + getFriendName() + ", mElapsedTime=" + getElapsedTime() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so this order must match the reads in the Parcel
        // constructor exactly; swapping id and status would silently exchange their values.
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.uid);
        dest.writeString(this.picture);
        dest.writeString(this.friendName);
        dest.writeString(this.elapsedTime);
    }

    MessageRoom(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        uid = in.readString();
        picture = in.readString();
        friendName = in.readString();
        // Any string written as null comes back as null here.
        elapsedTime = in.readString();
    }

    public static final Creator<MessageRoom> CREATOR = new MessageRoomCreator();
}

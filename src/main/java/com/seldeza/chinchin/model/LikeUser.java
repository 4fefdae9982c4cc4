/*
 * Adds an elapsed-time string, an update-time string and an unlock flag to the AbstractUser state.
 * Gson fills the strings from elapsed_time and updated_at and maps unlock by its field name. The
 * flag is parceled as one byte after the superclass data and the two strings, and the Parcel
 * constructor reads them back in that order.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class LikeUser extends AbstractUser implements Parcelable {

    @SerializedName("elapsed_time")
    private String elapsedTime;

    @SerializedName("updated_at")
    private String updatedAt;

    private boolean unlock;

    /**
     * Unlock takes part in equals and hashCode, so a LikeUser held in a hash-based set, or used as
     * a map key, should be removed before this call and added again after it.
     */
    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    @Override
    public String toString() {
        return "LikeUser(mElapsedTime=" + getElapsedTime() + ", mUpdateAt=" + getUpdatedAt() + ", mUnlock="
                + isUnlock() + ")";
    }

    protected boolean canEqual(Object other) {
        return other instanceof LikeUser;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LikeUser)) {
            return false;
        }
        LikeUser other = (LikeUser) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (getElapsedTime() == null ? other.getElapsedTime() != null
                : !getElapsedTime().equals(other.getElapsedTime())) {
            return false;
        }
        if (getUpdatedAt() == null ? other.getUpdatedAt() != null : !getUpdatedAt().equals(other.getUpdatedAt())) {
            return false;
        }
        return isUnlock() == other.isUnlock();
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + super.hashCode();
        result = result * 59 + (getElapsedTime() == null ? 0 : getElapsedTime().hashCode());
        result = result * 59 + (getUpdatedAt() == null ? 0 : getUpdatedAt().hashCode());
        // The boolean adds 79 when true and 97 when false, so the two states give different
        // hashes.
        result = result * 59 + (isUnlock() ? 79 : 97);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part must come first because the Parcel constructor calls super(in)
        // before its own reads.
        super.writeToParcel(dest, flags);
        dest.writeString(elapsedTime);
        dest.writeString(updatedAt);
        // Stored as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.unlock ? (byte) 1 : (byte) 0);
    }

    protected LikeUser(Parcel in) {
        super(in);
        elapsedTime = in.readString();
        updatedAt = in.readString();
        unlock = in.readByte() != 0;
    }

    public static final Creator<LikeUser> CREATOR = new LikeUserCreator();
}

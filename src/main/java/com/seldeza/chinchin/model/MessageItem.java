/*
 * Holds one chat message: a numeric id, a uid, the text, a creation time and a flag marking the
 * viewer's own message, as Gson reads them from the annotated keys. It is parceled field by field
 * in declaration order, with the flag packed into one byte, and the Parcel constructor reads back
 * in the same order. Equality and hashing cover all five fields.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class MessageItem implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("uid")
    private String uid;

    @SerializedName("content")
    private String content;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * Public as well as covered by the generated isMyMessage getter, so it can be assigned
     * directly; doing so changes the result of equals and hashCode.
     */
    @SerializedName("is_my_message")
    public boolean myMessage;

    public MessageItem() {}

    protected boolean canEqual(Object other) {
        return other instanceof MessageItem;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MessageItem)) {
            return false;
        }
        MessageItem other = (MessageItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getId() != other.getId()) {
            return false;
        }
        if (getUid() == null ? other.getUid() != null : !getUid().equals(other.getUid())) {
            return false;
        }
        if (getContent() == null ? other.getContent() != null : !getContent().equals(other.getContent())) {
            return false;
        }
        if (getCreatedAt() == null ? other.getCreatedAt() != null : !getCreatedAt().equals(other.getCreatedAt())) {
            return false;
        }
        return isMyMessage() == other.isMyMessage();
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + getId();
        result = result * 59 + (getUid() == null ? 0 : getUid().hashCode());
        result = result * 59 + (getContent() == null ? 0 : getContent().hashCode());
        result = result * 59 + (getCreatedAt() == null ? 0 : getCreatedAt().hashCode());
        // The flag adds 79 when true and 97 when false; for id 5, null strings and true the value
        // runs 64, 3776, 222784, 13144256, then 13144256*59+79 = 775511183.
        result = result * 59 + (isMyMessage() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        return "MessageItem(mId=" + getId() + ", mUID=" + getUid() + ", mContent=" + getContent() + ", mCreatedAt="
                + getCreatedAt() + ", mMyMessage=" + isMyMessage() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.content);
        dest.writeString(this.createdAt);
        // Written as 1 or 0; the constructor reads any non-zero byte back as true.
        dest.writeByte(this.myMessage ? (byte) 1 : (byte) 0);
    }

    MessageItem(Parcel in) {
        id = in.readInt();
        uid = in.readString();
        content = in.readString();
        createdAt = in.readString();
        myMessage = in.readByte() != 0;
    }

    public static final Creator<MessageItem> CREATOR = new MessageItemCreator();
}

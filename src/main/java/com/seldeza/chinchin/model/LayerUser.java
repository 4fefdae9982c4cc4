/*
 * Adds a first and last name to the AbstractUser state; Gson fills them from first_name and
 * last_name. Parceling writes the superclass state first and then both names, and the Parcel
 * constructor reads them back in that same order. Equality and hashing start from the superclass
 * result and then add both names.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class LayerUser extends AbstractUser implements Parcelable {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    public LayerUser(int id, String uid, String name) {
        super(id, uid, name);
    }

    /**
     * Only the superclass state is taken from abstractUser, so firstName and lastName stay null.
     */
    public LayerUser(AbstractUser abstractUser) {
        super(abstractUser);
    }

    @Override
    public String toString() {
        return "LayerUser(mFirstName=" + getFirstName() + ", mLastName=" + getLastName() + ")";
    }

    protected boolean canEqual(Object other) {
        return other instanceof LayerUser;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LayerUser)) {
            return false;
        }
        LayerUser other = (LayerUser) o;
        // Asking the other object's canEqual keeps equals symmetric: a subclass that overrides
        // canEqual to require its own type refuses a plain LayerUser from either side.
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (getFirstName() == null ? other.getFirstName() != null : !getFirstName().equals(other.getFirstName())) {
            return false;
        }
        return getLastName() == null ? other.getLastName() == null : getLastName().equals(other.getLastName());
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + super.hashCode();
        result = result * 59 + (getFirstName() == null ? 0 : getFirstName().hashCode());
        result = result * 59 + (getLastName() == null ? 0 : getLastName().hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass goes first because the Parcel constructor calls super(in) before reading
        // the names; any reordering shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    LayerUser(Parcel in) {
        super(in);
        firstName = in.readString();
        lastName = in.readString();
    }

    public static final Creator<LayerUser> CREATOR = new LayerUserCreator();
}

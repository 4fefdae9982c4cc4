/*
 * Represents one match: a type string, the matched MatchUser and a list of Connector objects, read
 * by Gson from type, user and connectors. It parcels the type, then the user as a nested
 * Parcelable, then the connectors as a typed list, and the Parcel constructor reads them in that
 * order. Equality and hashing cover all three fields.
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
public class Match implements Parcelable, Serializable {

    @SerializedName("type")
    private String type;

    @SerializedName("user")
    private MatchUser user;

    /**
     * Starts as an empty list, so the Parcel constructor has a list to fill; Gson overwrites it
     * when the JSON has a connectors key.
     */
    @SerializedName("connectors")
    private List<Connector> connectors = new ArrayList<>();

    public Match() {}

    protected boolean canEqual(Object other) {
        return other instanceof Match;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Match)) {
            return false;
        }
        Match other = (Match) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getType() == null ? other.getType() != null : !getType().equals(other.getType())) {
            return false;
        }
        if (getUser() == null ? other.getUser() != null : !getUser().equals(other.getUser())) {
            return false;
        }
        // List equality compares the connectors element by element and in order.
        return getConnectors() == null ? other.getConnectors() == null
                : getConnectors().equals(other.getConnectors());
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + (getType() == null ? 0 : getType().hashCode());
        result = result * 59 + (getUser() == null ? 0 : getUser().hashCode());
        result = result * 59 + (getConnectors() == null ? 0 : getConnectors().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Match(mType=" + getType() + ", mUser=" + getUser() + ", mConnectors=" + getConnectors() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // writeParcelable records the class name with the object, which readParcelable resolves
        // through MatchUser's class loader; a null user is written and read back as null.
        dest.writeParcelable(user, 0);
        dest.writeTypedList(connectors);
    }

    Match(Parcel in) {
        type = in.readString();
        user = in.readParcelable(MatchUser.class.getClassLoader());
        // Field initializers have already run, so connectors is a non-null list here for
        // readTypedList to fill using Connector.CREATOR.
        in.readTypedList(connectors, Connector.CREATOR);
    }

    public static final Creator<Match> CREATOR = new MatchCreator();
}

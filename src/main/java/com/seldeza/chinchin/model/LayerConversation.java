/*
 * Pairs a conversation's target users with the authenticated user. It parcels the list first, then
 * the single user.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@lombok.Data
public class LayerConversation implements Parcelable {

    /**
     * Initialized here so that readTypedList in the Parcel constructor has a list to fill; the
     * field initializer runs before the constructor body.
     */
    private List<LayerUser> mTargetUsers = new ArrayList<>();
    private LayerUser mAuthenticatedUser;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mTargetUsers);
        dest.writeParcelable(this.mAuthenticatedUser, 0);
    }

    public LayerConversation() {
    }

    LayerConversation(Parcel in) {
        in.readTypedList(mTargetUsers, LayerUser.CREATOR);
        // Reads the user after the list, matching the order in writeToParcel.
        this.mAuthenticatedUser = in.readParcelable(LayerUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<LayerConversation> CREATOR = new Parcelable.Creator<LayerConversation>() {
        @Override
        public LayerConversation createFromParcel(Parcel source) {
            return new LayerConversation(source);
        }

        @Override
        public LayerConversation[] newArray(int size) {
            return new LayerConversation[size];
        }
    };
}

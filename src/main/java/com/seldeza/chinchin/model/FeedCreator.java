/*
 * Parcelable.Creator for Feed. createFromParcel delegates to readFeed, which runs Feed's Parcel
 * constructor, and newArray delegates to createArray, which allocates an array of the given size.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedCreator implements Parcelable.Creator<Feed> {
    @Override
    public Feed createFromParcel(final Parcel parcel) {
        return this.readFeed(parcel);
    }

    @Override
    public Feed[] newArray(final int size) {
        return this.createArray(size);
    }

    public Feed readFeed(final Parcel parcel) {
        return new Feed(parcel);
    }

    public Feed[] createArray(final int size) {
        return new Feed[size];
    }
}

/*
 * Parcelable.Creator for FeedLike. The two framework callbacks pass straight through to
 * readFeedLike, which builds the object with FeedLike's Parcel constructor, and to createArray,
 * which allocates a typed array of the given size.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedLikeCreator implements Parcelable.Creator<FeedLike> {
    @Override
    public FeedLike createFromParcel(final Parcel parcel) {
        return this.readFeedLike(parcel);
    }

    @Override
    public FeedLike[] newArray(final int size) {
        return this.createArray(size);
    }

    public FeedLike readFeedLike(final Parcel parcel) {
        return new FeedLike(parcel);
    }

    public FeedLike[] createArray(final int size) {
        return new FeedLike[size];
    }
}

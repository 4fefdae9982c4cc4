/*
 * Android Parcelable.Creator for Connector. createFromParcel and newArray hand off to
 * readConnector and createArray, which call Connector's Parcel constructor or allocate an empty
 * array of the requested size.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectorCreator implements Parcelable.Creator<Connector> {
    @Override
    public Connector createFromParcel(final Parcel parcel) {
        return this.readConnector(parcel);
    }

    @Override
    public Connector[] newArray(final int size) {
        return this.createArray(size);
    }

    public Connector readConnector(final Parcel parcel) {
        return new Connector(parcel);
    }

    public Connector[] createArray(final int size) {
        return new Connector[size];
    }
}

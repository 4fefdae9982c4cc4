/*
 * Parcelable.Creator for LayerConversation. Both framework entry points delegate to helper
 * methods: readLayerConversation builds the object from the parcel through LayerConversation's
 * constructor, and createArray allocates a LayerConversation array of the given size, with every
 * element null.
 */
package com.seldeza.chinchin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LayerConversationCreator implements Parcelable.Creator<LayerConversation> {
    @Override
    public LayerConversation createFromParcel(final Parcel parcel) {
        return this.readLayerConversation(parcel);
    }

    @Override
    public LayerConversation[] newArray(final int size) {
        return this.createArray(size);
    }

    public LayerConversation readLayerConversation(final Parcel parcel) {
        return new LayerConversation(parcel);
    }

    public LayerConversation[] createArray(final int size) {
        return new LayerConversation[size];
    }
}

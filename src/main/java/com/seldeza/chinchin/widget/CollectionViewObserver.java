package com.seldeza.chinchin.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Only onChanged is overridden, so range notifications such as notifyItemInserted leave the empty
 * state as it was.
 */
class CollectionViewObserver extends RecyclerView.AdapterDataObserver {
    final CollectionView collectionView;

    CollectionViewObserver(CollectionView collectionView) {
        this.collectionView = collectionView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        this.collectionView.updateEmptyState();
    }
}

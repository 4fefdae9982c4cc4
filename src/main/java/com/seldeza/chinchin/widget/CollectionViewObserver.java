/*
 * Calls back into the CollectionView it was created for. Change and move notifications for item
 * ranges keep the base behavior and do not refresh the empty state.
 */
package com.seldeza.chinchin.widget;

import android.support.v7.widget.RecyclerView;

/**
 * onChanged and the item range insert and remove notifications, such as notifyItemInserted,
 * refresh the empty state.
 */
class CollectionViewObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Set once in the constructor; CollectionView creates this observer for itself.
     */
    final CollectionView collectionView;

    CollectionViewObserver(CollectionView collectionView) {
        this.collectionView = collectionView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        this.collectionView.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        this.collectionView.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        this.collectionView.updateEmptyState();
    }
}

/*
 * RecyclerView that swaps itself with an optional empty view whenever its adapter is missing or
 * has no items. setAdapter moves a single observer from the old adapter to the new one. That
 * observer calls updateEmptyState on data changes, so visibility follows adapter updates without
 * callers toggling it.
 */
package com.seldeza.chinchin.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CollectionView extends RecyclerView {
    private View emptyView;
    /**
     * One observer per view, so the register and unregister calls pair up across adapter swaps.
     */
    private final RecyclerView.AdapterDataObserver observer = new CollectionViewObserver(this);

    public CollectionView(Context context) {
        super(context);
    }

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the current state immediately, so the view works whether this is called before or
     * after setAdapter.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        RecyclerView.Adapter adapter = getAdapter();
        setEmptyState(adapter == null || adapter.getItemCount() == 0);
    }

    /**
     * A null adapter counts as empty; this method is package-private so the observer can call it.
     */
    final void updateEmptyState() {
        RecyclerView.Adapter adapter = getAdapter();
        setEmptyState(adapter == null || adapter.getItemCount() == 0);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering from the previous adapter stops its later changes from toggling this view.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(this.observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.observer);
        }
        updateEmptyState();
    }

    /**
     * With an empty view, an empty list is hidden and the empty view is shown. Without one, the
     * list stays visible.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            return;
        }
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
    }
}

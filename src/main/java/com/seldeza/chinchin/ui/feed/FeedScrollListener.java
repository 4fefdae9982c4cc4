/*
 * On each scroll, copies the layout manager's visible child count, total item count and first
 * visible position into the fragment's pagination. It then starts the next load when hasNext and
 * isAllLoaded hold and no load is running.
 */
package com.seldeza.chinchin.ui.feed;

import android.support.v7.widget.RecyclerView;

/* package */ class FeedScrollListener extends RecyclerView.OnScrollListener {
    final FeedFragment fragment;

    FeedScrollListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.pagination.setVisibleItemCount(fragment.layoutManager.getChildCount());
        fragment.pagination.setTotalItemCount(fragment.layoutManager.getItemCount());
        fragment.pagination.setPastVisibleItems(fragment.layoutManager.findFirstVisibleItemPosition());

        // The loading check keeps a burst of scroll events from firing duplicate requests before
        // the first answer arrives.
        if (fragment.pagination.isHasNext() && fragment.pagination.isAllLoaded() && !fragment.pagination.isLoading()) {
            fragment.loadFeeds();
        }
    }
}

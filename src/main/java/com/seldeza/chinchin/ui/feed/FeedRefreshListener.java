/*
 * Pull-to-refresh handler. It rewinds pagination to page 1 and marks it as reloading so
 * onFeedsLoaded clears old rows, then shows the spinner and loads again.
 */
package com.seldeza.chinchin.ui.feed;

import android.support.v4.widget.SwipeRefreshLayout;

/* package */ class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedFragment fragment;

    FeedRefreshListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pagination.setPage(1);
        fragment.pagination.setReloading(true);
        fragment.swipeRefresh.post(new RefreshingRunnable(this));
        fragment.loadFeeds();
    }
}

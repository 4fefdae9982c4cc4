/*
 * Posted from onActivityCreated to show the refresh spinner during the first load, after the view
 * is laid out.
 */
package com.seldeza.chinchin.ui.feed;

/* package */ class StartRefreshRunnable implements Runnable {
    final FeedFragment fragment;

    StartRefreshRunnable(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
    }
}

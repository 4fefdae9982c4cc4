/*
 * Posted by FeedRefreshListener to turn on the fragment's refresh spinner when swipeRefresh's
 * queue runs it.
 */
package com.seldeza.chinchin.ui.feed;

/* package */ class RefreshingRunnable implements Runnable {
    final FeedRefreshListener listener;

    RefreshingRunnable(FeedRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.swipeRefresh.setRefreshing(true);
    }
}

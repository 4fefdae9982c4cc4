package com.seldeza.chinchin.ui.news;

/**
 * Turns on the swipe spinner when loadNews sends its request.
 */
class RefreshStarter implements Runnable {

    final NewsFragment fragment;

    RefreshStarter(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefreshLayout.setRefreshing(true);
    }
}

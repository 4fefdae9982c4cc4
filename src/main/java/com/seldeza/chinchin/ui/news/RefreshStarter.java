package com.seldeza.chinchin.ui.news;

/**
 * Turns on the swipe spinner when posted from loadNews.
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

/*
 * Reacts to a swipe by marking the fragment as refreshing, so that showNews replaces the list, and
 * then reloads the news.
 */
package com.seldeza.chinchin.ui.news;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NewsFragment fragment;

    RefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        fragment.loadNews();
    }
}

/*
 * On pull-to-refresh, rewinds paging to page 1, marks reloading so the result replaces the grid,
 * keeps the spinner showing and requests photos.
 */
package com.seldeza.chinchin.ui.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class NewFeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final NewFeedFragment fragment;

  NewFeedRefreshListener(NewFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onRefresh() {
    fragment.pageState.setPage(1);
    fragment.pageState.setReloading(true);
    fragment.refreshLayout.post(new NewFeedRefreshRunnable(this));
    fragment.loadNewPhotos();
  }
}

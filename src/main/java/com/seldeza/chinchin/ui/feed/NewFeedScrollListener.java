/*
 * After every scroll, records the grid's child count, item count and first visible position in the
 * fragment's Pagination. It starts the next page only while more pages exist, the pagination
 * reports all loaded, and no request is running.
 */
package com.seldeza.chinchin.ui.feed;

import android.support.v7.widget.RecyclerView;

class NewFeedScrollListener extends RecyclerView.OnScrollListener {
  final NewFeedFragment fragment;

  NewFeedScrollListener(NewFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    fragment.pageState.setVisibleItemCount(fragment.layoutManager.getChildCount());
    fragment.pageState.setTotalItemCount(fragment.layoutManager.getItemCount());
    fragment.pageState.setPastVisibleItems(fragment.layoutManager.findFirstVisibleItemPosition());
    if (fragment.pageState.isHasNext()
        && fragment.pageState.isAllLoaded()
        && !fragment.pageState.isLoading()) {
      fragment.loadNewPhotos();
    }
  }
}

/*
 * Turns on the hot feed's refresh spinner; the fragment posts it when the first load starts.
 */
package com.seldeza.chinchin.ui.feed;

class HotLoadingRunnable implements Runnable {
  final HotFeedFragment fragment;

  HotLoadingRunnable(HotFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    fragment.refreshLayout.setRefreshing(true);
  }
}

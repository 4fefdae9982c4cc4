/*
 * Switches on the new feed's refresh spinner; the fragment posts it when starting its first load.
 */
package com.seldeza.chinchin.ui.feed;

class NewFeedLoadingRunnable implements Runnable {
  final NewFeedFragment fragment;

  NewFeedLoadingRunnable(NewFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    fragment.refreshLayout.setRefreshing(true);
  }
}

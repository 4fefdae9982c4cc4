/*
 * Shows the new feed's refresh spinner, reached through the fragment held by the refresh listener
 * that posted it.
 */
package com.seldeza.chinchin.ui.feed;

class NewFeedRefreshRunnable implements Runnable {
  final NewFeedRefreshListener listener;

  NewFeedRefreshRunnable(NewFeedRefreshListener listener) {
    this.listener = listener;
  }

  @Override public void run() {
    listener.fragment.refreshLayout.setRefreshing(true);
  }
}

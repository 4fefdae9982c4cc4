/*
 * Keeps the hot feed's refresh spinner on, reaching the fragment through the refresh listener that
 * posted it.
 */
package com.seldeza.chinchin.ui.feed;

class HotRefreshRunnable implements Runnable {
  final HotRefreshListener listener;

  HotRefreshRunnable(HotRefreshListener listener) {
    this.listener = listener;
  }

  @Override public void run() {
    listener.fragment.refreshLayout.setRefreshing(true);
  }
}

/*
 * Turns on the fragment's swipe-refresh spinner when posted to its refresh layout before the first
 * load.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

class FragmentRefreshRunnable implements Runnable {
    final SendLikeFragment fragment;

    FragmentRefreshRunnable(SendLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}

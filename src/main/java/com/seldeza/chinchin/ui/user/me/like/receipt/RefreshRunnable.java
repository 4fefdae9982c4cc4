/*
 * Turns on the fragment's refresh spinner, which it reaches through the RefreshListener that
 * posted it.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

class RefreshRunnable implements Runnable {
    final RefreshListener listener;

    RefreshRunnable(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshLayout.setRefreshing(true);
    }
}

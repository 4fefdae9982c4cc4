/*
 * Turns the spinner on again when posted by the refresh listener, reaching the layout through the
 * listener's fragment.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

class RefreshStartRunnable implements Runnable {
    final SendLikeRefreshListener listener;

    RefreshStartRunnable(SendLikeRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshLayout.setRefreshing(true);
    }
}

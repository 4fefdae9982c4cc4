/*
 * On a swipe-to-refresh, posts RefreshRunnable to keep the spinner on and reloads the likes
 * through the fragment.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ReceiptLikeFragment fragment;

    RefreshListener(ReceiptLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Show the swipe refresh's progressbar
        fragment.refreshLayout.post(new RefreshRunnable(this));

        // The request starts right away, while the spinner call waits in the view's message queue.
        fragment.loadLikes();
    }
}

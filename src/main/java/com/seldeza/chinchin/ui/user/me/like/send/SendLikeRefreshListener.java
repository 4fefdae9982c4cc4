/*
 * Handles a pull on the refresh layout: it keeps the spinner on through a posted runnable and
 * reloads, and showLikes later stops the spinner.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

import android.support.v4.widget.SwipeRefreshLayout;

class SendLikeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SendLikeFragment fragment;

    SendLikeRefreshListener(SendLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        fragment.refreshLayout.post(new RefreshStartRunnable(this));

        fragment.loadLikes();
    }
}

package com.seldeza.chinchin.ui.user.me.like.send;

import android.support.v4.widget.bo;

/**
 * Pull-to-refresh handler: shows the spinner and reloads the list.
 */
class SendLikeRefreshListener implements bo {
    final SendLikeFragment fragment;

    SendLikeRefreshListener(SendLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

        fragment.refreshLayout.post(new RefreshStartRunnable(this));

        fragment.loadLikes();
    }
}

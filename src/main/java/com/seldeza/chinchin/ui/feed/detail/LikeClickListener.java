/*
 * Click handler that opens the fragment's delete dialog when the feed is the user's own, and its
 * report dialog for anyone else's feed.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.view.View;

import com.seldeza.chinchin.model.Feed;

class LikeClickListener implements View.OnClickListener {

    final FeedDetailFragment fragment;
    final Feed feed;

    LikeClickListener(FeedDetailFragment fragment, Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    @Override
    public void onClick(View v) {
        if (feed.isMine()) {
            fragment.showDeleteDialog();
        } else {
            fragment.showReportDialog();
        }
    }
}

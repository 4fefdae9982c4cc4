/*
 * Handles a click on the comment control of a feed detail screen. A selected view opens the
 * comment screen for this listener's feed; any other view makes the fragment show its info dialog.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.ui.feed.comment.FeedCommentActivity;

class CommentClickListener implements View.OnClickListener {

    final FeedDetailFragment fragment;
    final Feed feed;

    CommentClickListener(FeedDetailFragment fragment, Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            Intent intent = FeedCommentActivity.newIntent(feed);
            fragment.startActivity(intent);
        } else {
            fragment.showInfoDialog();
        }
    }
}

/*
 * Opens the comment screen for one feed item, or asks the user to log in, depending on whether the
 * clicked view is selected.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.ui.feed.comment.FeedCommentActivity;

class CommentClickListener implements View.OnClickListener {
  final FeedListAdapter adapter;
  final Feed feed;

  CommentClickListener(FeedListAdapter adapter, Feed feed) {
    this.adapter = adapter;
    this.feed = feed;
  }

  @Override public void onClick(View v) {
    if (v.isSelected()) {
      Intent intent = FeedCommentActivity.newIntent(feed);
      // Started for a result under request code 10000, with no transition options.
      adapter.dispatchIntentForResult(intent, null, 10000);
    } else {
      adapter.showLoginDialog();
    }
  }
}

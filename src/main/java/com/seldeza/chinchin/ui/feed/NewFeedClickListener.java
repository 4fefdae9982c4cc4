/*
 * Opens the detail screen for one photo in the new-photos grid when its cell is tapped, passing
 * the feed and false to the intent builder, with no transition options.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.ui.feed.detail.FeedDetailActivity;

class NewFeedClickListener implements View.OnClickListener {
  final NewFeedAdapter adapter;
  final Feed feed;

  NewFeedClickListener(NewFeedAdapter adapter, Feed feed) {
    this.adapter = adapter;
    this.feed = feed;
  }

  @Override public void onClick(View v) {
    Intent intent = FeedDetailActivity.newIntent(feed, false);
    adapter.dispatchIntent(intent, null);
  }
}

/*
 * Row click listener that builds a detail-screen intent for its captured Feed, with the flag
 * argument true. It sends the intent through the adapter's dispatchIntent with a null second
 * argument.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.ui.feed.detail.FeedDetailActivity;

/* package */ class FeedItemClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final Feed feed;

    FeedItemClickListener(FeedAdapter adapter, Feed feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = FeedDetailActivity.newIntent(feed, true);
        adapter.dispatchIntent(intent, null);
    }
}

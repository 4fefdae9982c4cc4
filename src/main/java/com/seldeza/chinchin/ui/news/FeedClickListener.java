/*
 * Opens the photo detail for one news item by asking the adapter for a feed intent and dispatching
 * it. Items without a photo give a null intent, which is skipped.
 */
package com.seldeza.chinchin.ui.news;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.News;

class FeedClickListener implements View.OnClickListener {

    final NewsAdapter adapter;
    final News news;

    FeedClickListener(NewsAdapter adapter, News news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View view) {
        Intent intent = adapter.buildFeedIntent(news);
        if (intent != null) adapter.dispatchIntent(intent, null);
    }
}

/*
 * Click handler for one feed item at a fixed adapter position: the owner of the item is asked to
 * confirm deletion, and anyone else gets the report dialog.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.View;

import com.seldeza.chinchin.model.Feed;

class FeedLikeClickListener
    implements View.OnClickListener
{

    final FeedListAdapter adapter;
    final Feed            feed;
    final int             position;


    FeedLikeClickListener(FeedListAdapter adapter, Feed feed, int position) {
        this.adapter = adapter;
        this.feed = feed;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        if (feed.isMine())
            adapter.confirmDelete(position);
        else
            adapter.showReportDialog(position);
    }

}

/*
 * Dialog button handler that reads the Feed at a stored list position when pressed and passes it,
 * with the adapter's context, to the adapter's reportPhoto.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.DialogInterface;

import com.seldeza.chinchin.model.Feed;

/* package */ class FeedConfirmClickListener implements DialogInterface.OnClickListener {
    final FeedListAdapter adapter;
    final int position;

    FeedConfirmClickListener(FeedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is fixed when the dialog is built, but the item is read at click time.
        Feed feed = (Feed) adapter.getItem(position);
        adapter.reportPhoto(adapter.getContext(), feed);
    }
}

/*
 * Dialog button handler that deletes the Feed at a stored position: it calls the adapter's
 * deletePhoto, then removes the row from the list and notifies the view.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.DialogInterface;

import com.seldeza.chinchin.model.Feed;

/* package */ class FeedDeleteClickListener implements DialogInterface.OnClickListener {
    final FeedListAdapter adapter;
    final int position;

    FeedDeleteClickListener(FeedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Feed feed = (Feed) adapter.getItem(position);
        adapter.deletePhoto(adapter.getContext(), feed);
        // Removal follows the read and deletePhoto, because reading afterwards would return
        // whichever item moved into this index.
        adapter.removeAt(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
    }
}

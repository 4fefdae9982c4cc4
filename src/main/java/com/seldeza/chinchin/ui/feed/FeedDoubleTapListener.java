/*
 * Gesture callback for a row. A double tap likes the Feed at the captured position only if it is
 * not liked yet, so repeated double taps never unlike it. A long press does nothing.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seldeza.chinchin.model.Feed;

/* package */ class FeedDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final FeedListAdapter adapter;
    final int position;
    final FeedViewHolder holder;

    FeedDoubleTapListener(FeedListAdapter adapter, int position, FeedViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The feed is read from the adapter at tap time, so its liked flag is current.
        Feed feed = (Feed) adapter.getItem(position);
        if (!feed.isLiked()) {
            adapter.toggleLike(holder, position);
        }
        // Returning true marks the double tap as consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {}
}

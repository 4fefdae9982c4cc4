/*
 * Gesture callbacks for a row bound to one Feed. Every down event toggles video playback, and a
 * double tap or long press likes the feed if it is not liked yet.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seldeza.chinchin.model.Feed;

/* package */ class FeedGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FeedListAdapter adapter;
    final FeedViewHolder holder;
    final Feed feed;
    final int position;

    FeedGestureListener(FeedListAdapter adapter, FeedViewHolder holder, Feed feed, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.feed = feed;
        this.position = position;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Runs on every touch-down, including each down of a double tap, so a double tap toggles
        // playback twice.
        if (holder.isPlaying()) {
            holder.pause();
        } else {
            // Requires a bound video, since play uses the player that startVideo creates.
            holder.play();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Uses the Feed captured at construction, not a fresh adapter lookup.
        if (!feed.isLiked()) {
            adapter.toggleLike(holder, position);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!feed.isLiked()) {
            adapter.toggleLike(holder, position);
        }
    }
}

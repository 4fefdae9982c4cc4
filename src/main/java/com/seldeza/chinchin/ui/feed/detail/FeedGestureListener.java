/*
 * Turns a double tap or a long press on the feed detail into a like. Both gestures call toggleLike
 * only while the feed is not yet liked, so neither one ever unlikes.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seldeza.chinchin.model.Feed;

class FeedGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FeedDetailFragment fragment;
    final Feed feed;

    FeedGestureListener(FeedDetailFragment fragment, Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!feed.isLiked()) {
            fragment.toggleLike();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!feed.isLiked()) {
            fragment.toggleLike();
        }
    }
}

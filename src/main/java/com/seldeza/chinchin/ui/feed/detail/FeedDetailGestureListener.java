package com.seldeza.chinchin.ui.feed.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seldeza.chinchin.model.Feed;

class FeedDetailGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FeedDetailFragment fragment;
    final Feed feed;

    FeedDetailGestureListener(FeedDetailFragment fragment, Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    /**
     * Every touch-down flips the header's video between playing and paused. Returning true claims the
     * gesture, so the detector goes on to deliver double taps and long presses.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (fragment.header.isPlaying()) {
            fragment.header.pause();
        } else {
            fragment.header.play();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // As in FeedGestureListener, these gestures only like and never unlike.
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

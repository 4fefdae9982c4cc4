/*
 * Touch listener on the photo that passes every event to the holder's first gesture detector, if
 * one is set.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.MotionEvent;
import android.view.View;

/* package */ class FeedFirstTouchListener implements View.OnTouchListener {
    final FeedViewHolder holder;

    FeedFirstTouchListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FeedActionListeners listeners = holder.getListeners();
        if (listeners != null) {
            if (listeners.firstGestureDetector != null) {
                listeners.firstGestureDetector.onTouchEvent(event);
            }
        }
        // Returning true consumes every touch, even with no detector, so the photo's own click
        // handling never receives events.
        return true;
    }
}

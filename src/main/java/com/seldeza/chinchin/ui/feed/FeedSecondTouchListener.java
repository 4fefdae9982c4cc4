/*
 * Touch listener on the video container that passes every event to the holder's second gesture
 * detector when one is set. It always returns true, so the container consumes the whole touch
 * stream.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.MotionEvent;
import android.view.View;

/* package */ class FeedSecondTouchListener implements View.OnTouchListener {
    final FeedViewHolder holder;

    FeedSecondTouchListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FeedActionListeners listeners = holder.getListeners();
        if (listeners != null) {
            if (listeners.secondGestureDetector != null) {
                listeners.secondGestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }
}

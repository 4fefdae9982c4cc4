/*
 * Click listener set on the holder's followButton that forwards each click to the holder's
 * thirdClickListener, if set. The listener is read from the holder at click time.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.View;

/* package */ class FeedSecondButtonClickListener implements View.OnClickListener {
    final FeedViewHolder holder;

    FeedSecondButtonClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FeedActionListeners listeners = holder.getListeners();
        if (listeners != null) {
            if (listeners.thirdClickListener != null) {
                listeners.thirdClickListener.onClick(v);
            }
        }
    }
}

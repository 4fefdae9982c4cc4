/*
 * Click listener set on the holder's like button that forwards each click to the holder's
 * secondClickListener, and does nothing when none is set.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.View;

/* package */ class FeedFirstButtonClickListener implements View.OnClickListener {
    final FeedViewHolder holder;

    FeedFirstButtonClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Looked up at click time, so a listener set after the holder was built still takes
        // effect.
        FeedActionListeners listeners = holder.getListeners();
        if (listeners != null) {
            if (listeners.secondClickListener != null) {
                listeners.secondClickListener.onClick(v);
            }
        }
    }
}

/*
 * Click listener set on the holder's more button that forwards each click to the holder's
 * fourthClickListener, if set. The listener is looked up at click time.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.View;

/* package */ class FeedThirdButtonClickListener implements View.OnClickListener {
    final FeedViewHolder holder;

    FeedThirdButtonClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FeedActionListeners listeners = holder.getListeners();
        if (listeners != null) {
            if (listeners.fourthClickListener != null) {
                listeners.fourthClickListener.onClick(v);
            }
        }
    }
}

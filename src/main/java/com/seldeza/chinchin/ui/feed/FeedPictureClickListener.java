/*
 * Click listener shared by the user picture and the user name. It forwards each click to the
 * holder's firstClickListener when one is set.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.View;

/* package */ class FeedPictureClickListener implements View.OnClickListener {
    final FeedViewHolder holder;

    FeedPictureClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FeedActionListeners listeners = holder.getListeners();
        if (listeners != null) {
            if (listeners.firstClickListener != null) {
                listeners.firstClickListener.onClick(v);
            }
        }
    }
}

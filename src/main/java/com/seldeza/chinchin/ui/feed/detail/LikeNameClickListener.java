/*
 * Forwards a tap on the row's content container to the holder's nameClick target at click time,
 * and does nothing while it is unset.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.view.View;

class LikeNameClickListener
    implements View.OnClickListener
{

    final FeedLikeAdapter      adapter;
    final FeedLikeViewHolder   holder;


    LikeNameClickListener(FeedLikeViewHolder holder, FeedLikeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        LikeClickListeners listeners = holder.getClickListeners();
        if (listeners != null && listeners.nameClick != null) {
            listeners.nameClick.onClick(view);
        }
    }

}

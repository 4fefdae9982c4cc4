/*
 * Forwards a tap on the row's picture to whatever avatarClick the holder has at that moment, and
 * does nothing while none is set.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.view.View;

class LikeAvatarClickListener
    implements View.OnClickListener
{

    final FeedLikeAdapter      adapter;
    final FeedLikeViewHolder   holder;


    LikeAvatarClickListener(FeedLikeViewHolder holder, FeedLikeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        LikeClickListeners listeners = holder.getClickListeners();
        if (listeners != null && listeners.avatarClick != null) {
            listeners.avatarClick.onClick(view);
        }
    }

}

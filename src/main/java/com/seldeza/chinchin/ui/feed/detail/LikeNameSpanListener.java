/*
 * Clickable span on the name text. A tap on it goes to the holder's avatarClick, the same target
 * as a tap on the picture.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.view.View;

import com.seldeza.chinchin.widget.style.ClickableStyleSpan;

class LikeNameSpanListener
    extends ClickableStyleSpan
{

    final FeedLikeViewHolder holder;


    LikeNameSpanListener(FeedLikeViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        LikeClickListeners listeners = holder.getClickListeners();
        if (listeners != null && listeners.avatarClick != null) {
            listeners.avatarClick.onClick(view);
        }
    }

}

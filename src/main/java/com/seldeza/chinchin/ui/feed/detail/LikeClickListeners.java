/*
 * Per-row holder of click targets, read at click time by the row's forwarding listeners and filled
 * by setClickListener.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.view.View;

class LikeClickListeners
{

    final FeedLikeViewHolder holder;

    View.OnClickListener avatarClick;
    View.OnClickListener nameClick;


    LikeClickListeners(FeedLikeViewHolder holder) {
        this.holder = holder;
    }

}

/*
 * Header button listener that flips the photo's like state through FeedDetailFragment.toggleLike.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.view.View;

class LikeToggleClickListener
    implements View.OnClickListener
{

    final FeedDetailFragment fragment;


    LikeToggleClickListener(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        fragment.toggleLike();
    }

}

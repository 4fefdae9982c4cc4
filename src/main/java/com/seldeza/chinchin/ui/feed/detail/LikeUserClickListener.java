/*
 * Opens the profile of the user behind one like, handing the intent to the adapter's
 * dispatchIntent with null as its second argument.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.FeedLike;
import com.seldeza.chinchin.ui.user.UserDetailActivity;

class LikeUserClickListener
    implements View.OnClickListener
{

    final FeedLikeAdapter adapter;
    final FeedLike        like;


    LikeUserClickListener(FeedLikeAdapter adapter, FeedLike like) {
        this.adapter = adapter;
        this.like = like;
    }


    @Override
    public void onClick(View v) {
        Intent intent = UserDetailActivity.newIntent(like.getUser());
        adapter.dispatchIntent(intent, null);
    }

}

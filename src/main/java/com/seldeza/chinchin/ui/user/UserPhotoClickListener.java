/*
 * Builds a minimal Feed that holds only the photo's id, plus a FeedUser made from the adapter's
 * user when one is set. It then hands the FeedDetailActivity intent to the adapter to dispatch.
 */
package com.seldeza.chinchin.ui.user;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.model.FeedUser;
import com.seldeza.chinchin.model.UserPhoto;
import com.seldeza.chinchin.ui.feed.detail.FeedDetailActivity;

class UserPhotoClickListener implements View.OnClickListener {

    final UserPhotoAdapter adapter;
    final UserPhoto photo;

    UserPhotoClickListener(UserPhotoAdapter adapter, UserPhoto photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        Feed data = new Feed();
        data.setId(photo.getId());
        if (adapter.user != null) {
            data.setUser(new FeedUser(adapter.user));
        }

        Intent intent = FeedDetailActivity.newIntent(data, false);
        adapter.dispatchIntent(intent, null);
    }
}

/*
 * Handles taps on a like row. An unlocked user opens UserDetailActivity with a shared-element
 * transition from the row's photo and name views. A locked user makes the adapter show the lock
 * dialog. The user and holder come from the bind that created this listener.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.model.LikeUser;
import com.seldeza.chinchin.ui.user.UserDetailActivity;
import com.seldeza.chinchin.util.TransitionHelper;
import com.seldeza.chinchin.widget.UserPictureView;

class ItemClickListener implements View.OnClickListener {
    final LikeUserAdapter adapter;
    final LikeUser user;
    final LikeUserHolder holder;

    ItemClickListener(LikeUserAdapter adapter, LikeUser user, LikeUserHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The unlock flag is read at tap time from the object captured at bind. markUnlockedLikes
        // has already set it before the rows were shown.
        if (user.isUnlock()) {
            Intent i = UserDetailActivity.newIntent(user);
            UserPictureView photoView = holder.photoView;
            TextView nameView = holder.nameView;


            // The photo and name views are the shared elements, so they must be the views
            // currently shown in this row.
            ActivityOptionsCompat options = TransitionHelper.makeTransitionOptions(
                    adapter.getActivity(), photoView, nameView);

            // ActivityCompat applies the transition bundle where the platform supports it and
            // otherwise starts the activity plainly.
            ActivityCompat.startActivity(adapter.getActivity(), i, options.toBundle());
        } else {
            adapter.showLockDialog();
        }
    }
}

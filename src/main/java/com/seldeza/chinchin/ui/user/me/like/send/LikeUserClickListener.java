/*
 * Opens the detail screen for the user shown in one liked-user row. Each bind creates a new
 * listener holding that row's user and holder, so a recycled row opens the user it currently
 * shows.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.model.LikeUser;
import com.seldeza.chinchin.ui.user.UserDetailActivity;
import com.seldeza.chinchin.util.TransitionHelper;
import com.seldeza.chinchin.widget.UserPictureView;

class LikeUserClickListener implements View.OnClickListener {
    final SendLikeAdapter adapter;
    final LikeUser user ;
    final SendLikeViewHolder holder;

    LikeUserClickListener(SendLikeAdapter adapter, LikeUser user, SendLikeViewHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = UserDetailActivity.newIntent(user);

        UserPictureView imageView = holder.avatarView;
        TextView titleView = holder.nameView;

        // The row's avatar and name views are handed to the transition helper to build the launch
        // options, so the views and the adapter's activity must still be live when the click
        // arrives.
        android.support.v4.app.ActivityOptionsCompat options =
                TransitionHelper.makeTransitionOptions(adapter.getActivity(), imageView, titleView);

        android.support.v4.app.ActivityCompat.startActivity(adapter.getActivity(), intent, options.toBundle());
    }
}

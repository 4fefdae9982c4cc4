/*
 * Starts the user detail screen for the author of one feed item when its avatar is clicked. The
 * adapter creates one listener per bound row, holding the feed and the holder whose views take
 * part in the transition.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.ui.user.UserDetailActivity;
import com.seldeza.chinchin.util.TransitionHelper;
import com.seldeza.chinchin.widget.UserPictureView;

class AvatarClickListener implements View.OnClickListener {
  final FeedListAdapter adapter;
  final Feed feed;
  final FeedViewHolder holder;

  AvatarClickListener(FeedListAdapter adapter, Feed feed, FeedViewHolder holder) {
    this.adapter = adapter;
    this.feed = feed;
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    Intent intent = UserDetailActivity.newIntent(feed.getUser());
    UserPictureView sharedElement1 = holder.userPicture;
    TextView sharedElement2 = holder.userName;
    // Both the picture and the name view become shared elements, so the new screen animates out of
    // this row's views.
    ActivityOptionsCompat options = TransitionHelper.makeTransitionOptions(adapter.getActivity(), sharedElement1, sharedElement2);
    adapter.dispatchIntent(intent, options.toBundle());
  }
}

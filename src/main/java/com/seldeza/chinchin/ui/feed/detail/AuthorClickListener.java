/*
 * Opens the profile of a feed's author from the detail header, animating the header's picture and
 * name views into the new screen as shared elements.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.ui.user.UserDetailActivity;
import com.seldeza.chinchin.util.TransitionHelper;

class AuthorClickListener
    implements View.OnClickListener
{

    final FeedDetailFragment fragment;
    final Feed               feed;


    AuthorClickListener(FeedDetailFragment fragment, Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }


    @Override
    public void onClick(View view) {
        // A detached fragment has no activity, so the click is dropped rather than failing on
        // getActivity.
        if (fragment.isAdded()) {
            Intent intent = UserDetailActivity.newIntent(feed.getUser());
            // The header views exist from onViewCreated, and bindFeed is the method that sets this
            // listener.
            ActivityOptionsCompat options = TransitionHelper.makeTransitionOptions(
                    fragment.getActivity(),
                    fragment.header.userPicture,
                    fragment.header.userName);
            ActivityCompat.startActivity(fragment.getActivity(), intent, options.toBundle());
        }
    }

}

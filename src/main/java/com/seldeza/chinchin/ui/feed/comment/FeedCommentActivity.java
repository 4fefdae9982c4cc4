/*
 * Hosts the comment screen. newIntent packs the feed to comment on under the "data" extra, and
 * onCreate hands all extras to the fragment declared in the layout, which reads that key.
 */
package com.seldeza.chinchin.ui.feed.comment;

import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.model.Feed;

public class FeedCommentActivity
    extends BaseActivity
{

    /* ************************************************************************
     * Static Methods
     * ************************************************************************/

    public static Intent newIntent(Feed feed) {
        // Navigator builds the intent for the FEED_COMMENTS screen. The fragment reads the feed
        // back with getParcelable, so the extra must go in as a Parcelable.
        Intent intent = Navigator.getInstance().createIntent(Screen.FEED_COMMENTS);
        intent.putExtra("data", feed);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_comment);

        showBackNavigation();
        setActionBarTitleRes(R.string.title_comment);

        // The fragment comes from inflating the layout, so this lookup works only after
        // setContentView.
        BaseFragment fragment = (BaseFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_container);
        fragment.setArguments(getIntent().getExtras());
    }

}

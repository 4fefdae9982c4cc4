/*
 * Hosts the single-feed detail screen. newIntent packs the feed under the "data" extra, which
 * FeedDetailFragment reads, and can add Navigator's restart flags. onCreate passes all extras to
 * the fragment that the layout declares.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.model.Feed;

public class FeedDetailActivity
    extends BaseActivity
{

    /* ************************************************************************
     * Static Methods
     * ************************************************************************/

    public static Intent newIntent(Feed feed, boolean clear) {
        Intent intent = Navigator.getInstance().createIntent(Screen.FEED_DETAIL);
        intent.putExtra("data", feed);
        // With clear set, the intent also carries the flags from Navigator.getRestartFlags;
        // otherwise its launch flags are left unchanged.
        if (clear) {
            intent.addFlags(Navigator.getRestartFlags());
        }
        return intent;
    }


    /* ************************************************************************
     * Lifecycle
     * ************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        showBackNavigation();
        setActionBarTitleRes(R.string.title_feed);

        // Found only after setContentView, because inflating the layout is what creates the
        // fragment.
        BaseFragment fragment = (BaseFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_container);
        fragment.setArguments(getIntent().getExtras());
    }

}

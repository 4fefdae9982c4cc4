/*
 * Defines the three home feed tabs, each pairing a title resource with a ScrollFabFragment. Each
 * constant starts with a fragment built when the enum loads, and a later createFragment call swaps
 * in a fresh one. Because enum constants are single shared instances, the held fragment is mutable
 * state seen by every user of the constant.
 */
package com.seldeza.chinchin.ui.main;

import android.app.Fragment;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Tab;
import com.seldeza.chinchin.ui.ScrollFabFragment;
import com.seldeza.chinchin.ui.feed.FeedFragment;
import com.seldeza.chinchin.ui.feed.HotFeedFragment;
import com.seldeza.chinchin.ui.feed.NewFeedFragment;

enum FeedTab implements Tab {

    /**
     * Declaration order is tab order and page index. Every createFragment call returns a new
     * fragment, which getFragment then returns.
     */
    BEST(new HotFeedFragment(), R.string.title_tab_hot),
    NEW(new NewFeedFragment(), R.string.title_tab_new),
    STORY(new FeedFragment(), R.string.title_tab_story);

    private ScrollFabFragment fragment;
    private final int titleRes;

    FeedTab(ScrollFabFragment fragment, int titleRes) {
        this.fragment = fragment;
        this.titleRes = titleRes;
    }

    public ScrollFabFragment getFragment() {
        return fragment;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getIconRes() {
        return -1;
    }

    @Override
    public Fragment createFragment() {
        fragment = newFragment();
        return fragment;
    }

    /**
     * Maps each constant to a new fragment. A constant added without its own case falls through to
     * a plain FeedFragment.
     */
    private ScrollFabFragment newFragment() {
        switch (this) {
            case BEST:
                return new HotFeedFragment();
            case NEW:
                return new NewFeedFragment();
            default:
                return new FeedFragment();
        }
    }
}

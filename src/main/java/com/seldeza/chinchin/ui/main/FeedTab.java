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
     * Declaration order is tab order and page index. Each fragment is created once with the enum,
     * and every createFragment call returns that same object.
     */
    BEST(new HotFeedFragment(), R.string.title_tab_hot),
    NEW(new NewFeedFragment(), R.string.title_tab_new),
    STORY(new FeedFragment(), R.string.title_tab_story);

    private final ScrollFabFragment fragment;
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
        return getFragment();
    }
}

package com.seldeza.chinchin.ui.discover;

import com.seldeza.chinchin.model.Match;

import java.util.Collection;

import retrofit.RetrofitError;

class DiscoverQueueFragmentListener implements MatchQueueListener {

    final DiscoverFragment fragment;

    DiscoverQueueFragmentListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * matches is the whole queue, not only the new entries, so it replaces the adapter's cards
     * before the action is scheduled.
     */
    @Override
    public void onQueueUpdated(Collection<Match> matches) {
        fragment.adapter.clear();
        fragment.adapter.addAll(matches);
        fragment.adapter.notifyDataSetChanged();
        fragment.scheduleAction(0);
    }

    /**
     * Errors are ignored here; MatchesFetchCallback has already cleared fetching, so a later swipe
     * can fetch again.
     */
    @Override
    public void onQueueError(RetrofitError retrofitError) {
    }
}

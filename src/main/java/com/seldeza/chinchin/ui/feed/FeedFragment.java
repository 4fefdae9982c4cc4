/*
 * Fragment that shows the paged photo feed in a vertical list, with pull-to-refresh and an empty
 * view. loadFeeds sends a request through FeedServices, and FeedLoadCallback hands the parsed list
 * to onFeedsLoaded. That method updates the shared Pagination (loading, reloading, hasNext, and a
 * cursor kept in page) and then appends or replaces adapter items. FeedScrollListener and
 * FeedRefreshListener read and write the package-visible pagination, swipeRefresh and
 * layoutManager fields. onCreate must therefore run before onViewCreated wires those listeners.
 */
package com.seldeza.chinchin.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.SupportActivityStarter;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.model.Pagination;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.FeedServices;
import com.seldeza.chinchin.ui.ScrollFabFragment;
import com.seldeza.chinchin.util.ViewUtils;
import com.seldeza.chinchin.widget.CollectionView;

import java.util.List;

public class FeedFragment extends ScrollFabFragment {
    private FeedListAdapter adapter;
    private View emptyView;
    /**
     * Page 1 means start from the top. After a full page it holds the id of the last loaded Feed,
     * which is sent as the cursor for the next request.
     */
    Pagination pagination;
    SwipeRefreshLayout swipeRefresh;
    LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagination = new Pagination();
        pagination.setPage(1);
        adapter = new FeedListAdapter(getActivity());
        adapter.setListener(new SupportActivityStarter(getActivity()));
        // FeedScrollListener reads child and item counts from this same manager on every scroll.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stories, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CollectionView recyclerView = (CollectionView) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 scrolled-off rows bound, so scrolling back to them does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new FeedScrollListener(this));

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(ViewUtils.getThemeColor(getActivity()));
        // The spinner comes to rest 500 pixels down, without scaling.
        swipeRefresh.setProgressViewEndTarget(false, 500);
        swipeRefresh.setSoundEffectsEnabled(true);
        swipeRefresh.setOnRefreshListener(new FeedRefreshListener(this));

        emptyView = view.findViewById(R.id.empty_view);
        applyToolbarPadding(recyclerView);
        attachRecyclerView(recyclerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted so setRefreshing runs after the layout pass, when the spinner can be drawn.
        swipeRefresh.post(new StartRefreshRunnable(this));
        // The first load uses page 1, set in onCreate, so no page parameter is sent.
        loadFeeds();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            track("Stories", null);
            showToolbar();
            if (!hasFab()) {
                showFab(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The host activity is closed only for an OK result on request code 10000; other results
        // are ignored.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    final void loadFeeds() {
        // Set before the request so FeedScrollListener does not start a second load while this one
        // is in flight.
        pagination.setLoading(true);

        // The first page is requested without a page parameter
        Integer page = pagination.getPage() == 1 ? null : pagination.getPage();
        FeedServices client = ApiClient.createService(FeedServices.class);
        // The callback calls onFeedsLoaded on success and, with an empty list, on failure.
        client.getPhotos(ApiClient.getCommonParams(getActivity()), page, new FeedLoadCallback(this));
    }

    void onFeedsLoaded(List<Feed> feeds) {
        // Every response, failed requests included, clears loading and the spinner first.
        pagination.setLoading(false);
        emptyView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        // An empty result, which is also what a failed request delivers, shows the empty view and
        // resets the cursor to page 1. Rows already listed stay.
        if (feeds.isEmpty()) {
            track("Empty Stories", null);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.bringToFront();
            pagination.setPage(1);
        } else {
            int currentSize = adapter.getItemCount();
            final int currentMinId;
            // With no rows yet, the last listed id is taken as 1.
            if (currentSize < 1) {
                currentMinId = 1;
            } else {
                // The id of the last listed row is compared below with the id of the last received
                // item.
                Feed f = (Feed) adapter.getItem(currentSize - 1);
                currentMinId = f.getId();
            }

            int newSize = feeds.size();
            // The list is non-empty here, so newSize is at least 1 and this reads the last
            // received item.
            Feed newMinFeed = feeds.get((newSize < 0 ? 0 : newSize - 1));
            final int newMinId = newMinFeed.getId();

            // Example: the list ends with id 480 and the response also ends with 480. The same
            // page came back, so paging stops and, with rows already listed, nothing is added.
            if (newMinId == currentMinId && !pagination.isReloading()) {
                pagination.setHasNext(false);
                // Its items are shown already, unless the list is empty and only the fallback id
                // matched.
                if (currentSize > 0) return;
            } else if (newSize < 20) {
                // A page with fewer than 20 items is treated as the last one; its items are still
                // added below.
                pagination.setHasNext(false);
            } else {
                pagination.setHasNext(true);
                // Example: 20 items ending with id 455 set page to 455, and the next loadFeeds
                // sends 455.
                pagination.setPage(newMinId);
            }

            if (pagination.isReloading()) {
                // On pull-to-refresh the old rows are dropped, so the fresh first page replaces
                // them instead of being appended.
                adapter.clear();
            }

            adapter.addAll(feeds);
            adapter.notifyDataSetChanged();
            // Cleared only after items are added. An empty response leaves it set, so the next
            // non-empty response still clears the list.
            pagination.setReloading(false);
        }
    }
}

/*
 * Shows popular photos in a two-column grid, with pull-to-refresh and further pages loaded on
 * scroll. One Pagination object is read and written by the scroll listener, the refresh listener
 * and the load path: loadHotPhotos marks a load in progress and requests the current page, and
 * onPhotosLoaded clears that mark, advances or ends paging and fills the adapter. refreshLayout is
 * assigned in onViewCreated and must be set before onActivityCreated starts the first load.
 */
package com.seldeza.chinchin.ui.feed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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

public class HotFeedFragment extends ScrollFabFragment {
  private FeedAdapter adapter;
  GridLayoutManager layoutManager;
  Pagination pageState;
  SwipeRefreshLayout refreshLayout;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageState = new Pagination();
    pageState.setPage(1);
    adapter = new FeedAdapter(getActivity());
    adapter.setActivity(getActivity());
    adapter.setListener(new SupportActivityStarter(getActivity()));
    layoutManager = new GridLayoutManager(getActivity(), 2);
    layoutManager.setRecycleChildrenOnDetach(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_collection_view, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    CollectionView collectionView = (CollectionView) view.findViewById(R.id.collection_view);
    collectionView.setHasFixedSize(true);
    collectionView.setItemViewCacheSize(20);
    collectionView.setLayoutManager(layoutManager);
    collectionView.setAdapter(adapter);
    collectionView.addOnScrollListener(new HotFeedScrollListener(this));

    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
    refreshLayout.setColorSchemeColors(ViewUtils.getThemeColor(getActivity()));
    refreshLayout.setProgressViewEndTarget(false, 500);
    refreshLayout.setSoundEffectsEnabled(true);
    refreshLayout.setOnRefreshListener(new HotRefreshListener(this));

    applyToolbarPadding(collectionView);
    attachRecyclerView(collectionView);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The spinner is switched on through post, so it runs from the view's message queue after this
    // callback rather than immediately.
    refreshLayout.post(new HotLoadingRunnable(this));
    loadHotPhotos();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      showToolbar();
      if (!hasFab()) {
        showFab(true);
      }
    }
  }

  final void loadHotPhotos() {
    pageState.setLoading(true);
    // Page 1 is sent as null, every later page as its number.
    Integer page = pageState.getPage() == 1 ? null : pageState.getPage();
    ApiClient.createService(FeedServices.class)
        .getHotPhotos(ApiClient.getCommonParams(getActivity()), page, new HotPhotosCallback(this));
  }

  void onPhotosLoaded(List<Feed> feeds) {
    pageState.setLoading(false);
    refreshLayout.setRefreshing(false);
    // An empty list, which is also what a failed request delivers, resets paging to page 1 and
    // leaves the shown items and the reloading flag as they are.
    if (feeds.isEmpty()) {
      pageState.setPage(1);
    } else {
      // With no items shown, the comparison uses id 1.
      int lastId = adapter.getItemCount() < 1 ? 1 : ((Feed) adapter.getItem(adapter.getItemCount() - 1)).getId();
      if (feeds.get(feeds.size() - 1).getId() == lastId && !pageState.isReloading()) {
        pageState.setHasNext(false);
        // Its items are shown already, unless the list is empty and only the fallback id matched.
        if (adapter.getItemCount() > 0) return;
      } else if (feeds.size() < 20) {
        // Fewer than 20 items means this was the last page, yet they are still appended below.
        pageState.setHasNext(false);
      } else {
        // Example: a first load of 20 items whose last id is 57 does not match 1, so paging stays
        // open and the next request asks for page 2.
        pageState.setHasNext(true);
        pageState.setPage(pageState.getPage() + 1);
      }
      // Only a pull-to-refresh sets reloading, so only then does the first page replace the list
      // instead of being appended.
      if (pageState.isReloading()) {
        adapter.clear();
      }
      adapter.addAll(feeds);
      adapter.notifyDataSetChanged();
      pageState.setReloading(false);
    }
  }
}

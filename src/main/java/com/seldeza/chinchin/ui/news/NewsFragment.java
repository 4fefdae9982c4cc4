/*
 * Shows the user's news in a swipe-to-refresh list. The adapter and layout manager are made once
 * in onCreate and wired to the inflated views in onViewCreated. onActivityCreated then fetches the
 * news and sends the check-all-news request for the account's user id. loadNews turns the spinner
 * on and sends the request, and NewsCallback answers through showNews, which stops it. The
 * refreshing flag, set by a swipe, decides whether new results replace the list or are appended.
 */
package com.seldeza.chinchin.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.SupportActivityStarter;
import com.seldeza.chinchin.model.News;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.NewsServices;
import com.seldeza.chinchin.util.ViewUtils;
import com.seldeza.chinchin.widget.CollectionView;
import com.seldeza.chinchin.widget.decoration.DividerItemDecoration;

import java.util.Collection;

public class NewsFragment extends BaseFragment {

    private LinearLayoutManager layoutManager;
    private NewsAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    private View emptyView;
    /**
     * Set true by RefreshListener before a swipe reload; showNews reads it to decide whether to
     * clear old rows first.
     */
    boolean refreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are made in onCreate rather than onCreateView, so the adapter and its items
        // outlive a recreated view.
        adapter = new NewsAdapter(getActivity());
        adapter.setListener(new SupportActivityStarter(getActivity()));

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CollectionView recyclerView = (CollectionView) view.findViewById(R.id.collection_view);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back to them does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        swipeRefreshLayout.setColorSchemeColors(ViewUtils.getThemeColor(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        emptyView = view.findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both requests start only while the fragment is attached, since each needs its activity
        // for parameters or context.
        if (isAdded()) {
            loadNews();
            AccountHelper accountHelper = new AccountHelper(getActivity());
            sendCheckAllNews(getActivity(), accountHelper.getUserId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void loadNews() {
        // Run before the request is sent, so an early answer cannot be followed by the spinner
        // turning on again.
        new RefreshStarter(this).run();

        NewsServices service = ApiClient.createService(NewsServices.class);
        service.getNews(ApiClient.getCommonParams(getActivity()), new NewsCallback(this));
    }

    /**
     * This must run after onViewCreated, because it uses emptyView and swipeRefreshLayout.
     */
    public void showNews(Collection<News> feeds) {
        // An empty result only shows the empty view and stops the spinner; rows already in the
        // adapter stay.
        if (feeds.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            emptyView.setVisibility(View.GONE);
            // Example: the first load has refreshing false, so items are appended to the empty
            // adapter. After a swipe it is true, and the old rows are cleared first.
            if (refreshing) {
                adapter.clear();
            }

            adapter.addAll(feeds);
            adapter.notifyDataSetChanged();

            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void sendCheckAllNews(Context context, int userId) {
        NewsServices service = ApiClient.createService(NewsServices.class);
        service.putCheckAllNews(userId, ApiClient.getCommonParams(getActivity()), new CheckAllNewsCallback(this, context));
    }
}

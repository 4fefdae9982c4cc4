/*
 * Lists the users who liked the current user in a pull-to-refresh RecyclerView. onCreate builds
 * the adapter and layout manager, onViewCreated wires them into the views, and onActivityCreated
 * sets the lock listener, turns on the spinner and sends the first request. A swipe refresh
 * repeats the request. LikesCallback answers through markUnlockedLikes and then showLikes, which
 * stops the spinner and either fills the adapter or shows the empty view.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.SupportActivityStarter;
import com.seldeza.chinchin.model.LikeUser;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MeServices;
import com.seldeza.chinchin.util.ViewUtils;
import com.seldeza.chinchin.widget.CollectionView;
import com.seldeza.chinchin.widget.decoration.DividerItemDecoration;

import java.util.List;

public class ReceiptLikeFragment extends BaseFragment {
    private LikeUserAdapter adapter;

    /**
     * The field is package-visible so RefreshListener and both runnables can toggle the spinner.
     */
    SwipeRefreshLayout refreshLayout;

    private LinearLayoutManager layoutManager;

    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LikeUserAdapter(getActivity());
        adapter.setListener(new SupportActivityStarter(getActivity()));
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collection_view_with_pull_to_refresh, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CollectionView collectionView = (CollectionView) view.findViewById(R.id.collectionView);

        collectionView.setHasFixedSize(true);
        // Up to 20 off-screen rows are kept bound so they need not be rebound while scrolling.
        collectionView.setItemViewCacheSize(20);
        collectionView.setLayoutManager(layoutManager);
        collectionView.setAdapter(adapter);
        collectionView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout__);
        refreshLayout.setColorSchemeColors(ViewUtils.getThemeColor(getActivity()));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        emptyView = view.findViewById(R.id.frameLayout__empty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lock listener is set before the first request, so it is in place before any row can
        // exist.
        adapter.setLockListener(new LockConfirmListener(this));

        // The spinner starts before the request is sent, so an early answer stops it.
        if (this.isAdded()) {
            new ShowRefreshingRunnable(this).run();

            loadLikes();
        }
    }

    /**
     * Each call sends an independent request. If calls overlap, each response calls showLikes, and
     * the last one to arrive decides the rows.
     */
    final void loadLikes() {
        MeServices meService = ApiClient.createService(MeServices.class);
        meService.getLikesMe(ApiClient.getCommonParams(getActivity()), new LikesCallback(this));
    }

    /**
     * Marks the last unlockedCount entries as unlocked, counting back from the end of the list.
     * For example, with 5 users and a count of 2, i is 4 and indexes 4 and 3 are unlocked. A count
     * of zero or below marks nothing.
     */
    void markUnlockedLikes(List<LikeUser> users, int unlockedCount) {
        try {
            // The index is clamped to 0 for an empty list; any positive count then makes get(0)
            // throw.
            int i = users.size() - 1 < 0 ? 0 : users.size() - 1;

            for (int j = 0; j < unlockedCount; j++) {
                // If the count exceeds the list size, i - j goes negative, get throws, and the
                // catch handles it.
                users.get(i - j).setUnlock(true);
            }
        } catch (Exception e) {
            // On any failure every entry is set back to locked, which also undoes the entries
            // already marked.
            for (LikeUser user : users) {
                user.setUnlock(false);
            }
        }
    }

    final void showLikes(List<LikeUser> likeUsers) {
        // The empty view is hidden first so an earlier empty state does not stay on screen over
        // new data.
        emptyView.setVisibility(View.GONE);
        // The spinner stops for every response, including the empty list sent on failure.
        refreshLayout.setRefreshing(false);

        // Each load replaces the rows.
        adapter.clear();
        adapter.notifyDataSetChanged();

        if (likeUsers.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            // bringToFront raises the empty view above its siblings in the shared parent.
            emptyView.bringToFront();
        } else {
            // The new users fill the cleared adapter.
            adapter.addAll(likeUsers);
            adapter.notifyDataSetChanged();
        }
    }
}

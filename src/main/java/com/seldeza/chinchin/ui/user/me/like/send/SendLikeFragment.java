/*
 * Lists liked users in a swipe-to-refresh list. onViewCreated sets up the list and refresh layout.
 * Once the activity exists, onActivityCreated starts the spinner and calls loadLikes, and a pull
 * calls it again through SendLikeRefreshListener. loadLikes sends the request with LikesCallback,
 * which ends in showLikes on success and on failure, replacing the items and stopping the spinner.
 * The helper classes in this package reach refreshLayout directly, so it must be set before any of
 * them runs.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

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

public class SendLikeFragment extends BaseFragment {

    private SendLikeAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Package-visible for the runnables and listener in this package; null until onViewCreated
     * runs.
     */
    SwipeRefreshLayout refreshLayout;

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Adapter is built once here, so it outlives view recreation and keeps its items; the
        // layout manager is rebuilt for each new view.
        adapter = new SendLikeAdapter(getActivity());
        adapter.setListener(new SupportActivityStarter(getActivity()));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        CollectionView likeCollection =
                (CollectionView) view.findViewById(R.id.like_collection);

        // The list's own size is treated as independent of its items, and up to 20 off-screen rows
        // are kept bound for reuse.
        likeCollection.setHasFixedSize(true);
        likeCollection.setItemViewCacheSize(20);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        likeCollection.setLayoutManager(layoutManager);

        likeCollection.setAdapter(adapter);
        likeCollection.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.collection_swipe_refresh);

        refreshLayout.setColorSchemeColors(ViewUtils.getThemeColor(getActivity()));

        refreshLayout.setOnRefreshListener(new SendLikeRefreshListener(this));
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        // Stops here when the fragment is detached, so no request starts and refreshLayout is not
        // touched.
        if(!isAdded())  return;

        // Posted rather than called, so the spinner is switched on from the layout's message queue
        // after the current pass.
        refreshLayout.post(new FragmentRefreshRunnable(this));

        loadLikes();
    }

    final void loadLikes() {
        ApiClient.createService(MeServices.class).getLikes(
                ApiClient.getCommonParams(getActivity()),
                new LikesCallback(this)
            );
    }

    /**
     * Replaces the items in the adapter, then stops the spinner.
     */
    final void showLikes(List<LikeUser> likeUsers) {

        adapter.clear();
        adapter.addAll(likeUsers);

        adapter.notifyDataSetChanged();

        refreshLayout.setRefreshing(false);
    }
}

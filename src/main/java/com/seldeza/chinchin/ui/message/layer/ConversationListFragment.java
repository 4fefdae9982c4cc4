/*
 * Shows the current user's conversations in a list, loading them only once the client is
 * authenticated. checkAuthAndLoad runs when the activity is created, on resume and when the
 * fragment becomes visible. It either loads at once or registers AuthStateListener to call
 * onAuthenticated later. LoadConversationsTask does the loading, reading and filling the two
 * caches here. It hands its result to showConversations, which replaces the adapter's contents and
 * updates the loading and empty views.
 */
package com.seldeza.chinchin.ui.message.layer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.app.SupportActivityStarter;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.model.LayerConversations;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.ui.ScrollFabFragment;
import com.seldeza.chinchin.widget.CollectionView;
import com.seldeza.chinchin.widget.decoration.DividerItemDecoration;
import com.google.common.collect.Maps;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerChangeEventListener;

import java.util.Collection;
import java.util.Map;

public class ConversationListFragment extends ScrollFabFragment
{
  private ConversationListAdapter adapter;
  private View loadingView;
  private View emptyView;
  private LinearLayoutManager layoutManager;
  /**
   * Compared as a string with participant ids to pick out the signed-in user in each conversation.
   */
  int currentUserId;
  private LayerChangeEventListener.BackgroundThread authListener = new AuthStateListener(this);

  private LayerClient layerClient;

  /**
   * Kept for the fragment's lifetime so each participant is fetched once across loads; a cached
   * null is fetched again.
   */
  Map<String, LayerUser> participantCache = Maps.newHashMap();
  /**
   * Cleared and refilled by every load, keyed by conversation uri.
   */
  Map<Uri, LayerConversations> conversationCache = Maps.newHashMap();

  @Override
  public void onCreate(Bundle state) { super.onCreate(state);

    adapter = new ConversationListAdapter(getActivity());
    adapter.setListener(new SupportActivityStarter(getActivity()));

    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    currentUserId = new AccountHelper(getActivity()).getUserId();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(2130968653, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    CollectionView recyclerView = (CollectionView)view.findViewById(R.id.recycler);

    recyclerView.setHasFixedSize(true);
    recyclerView.setItemViewCacheSize(20);
    recyclerView.setLayoutManager(layoutManager);

    recyclerView.setAdapter(adapter);
    recyclerView.setEmptyView(view.findViewById(R.id.empty));
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

    emptyView = view.findViewById(R.id.empty);
    // Hidden until a load returns no conversations, while the progress view stays in front until
    // any result arrives.
    emptyView.setVisibility(View.GONE);

    loadingView = view.findViewById(R.id.progress);
    loadingView.bringToFront();
    loadingView.setVisibility(View.VISIBLE);

    applyToolbarPadding((View)recyclerView);
  }

  @Override
  public void onActivityCreated(Bundle state)
  {
    super.onActivityCreated(state);
    checkAuthAndLoad();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    showToolbar();
    checkAuthAndLoad();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    if (isVisibleToUser) {
      showToolbar();
      checkAuthAndLoad();
    }
  }
  private void checkAuthAndLoad() {
    layerClient = LayerManager.getInstance().getClient();
    // Each of the three callers can trigger a full reload. Because addAll clears the adapter
    // first, repeated loads replace rows rather than duplicate them.
    if (layerClient.isAuthenticated()) {
      onAuthenticated();
    } else
      layerClient.registerEventListener(authListener);
  }

  /**
   * Reached directly or from AuthStateListener; unregistering here also covers a listener
   * registered by an earlier call.
   */
  final void onAuthenticated()
  {
    loadConversations();
    if (layerClient != null)
      layerClient.unregisterEventListener(authListener);
  }

  private void loadConversations()
  {
    new LoadConversationsTask(this).execute(new Void[0]);
  }

  void showConversations(Collection<LayerConversations> conversations) {
    adapter.addAll(conversations);
    adapter.notifyDataSetChanged();
    // Only a zero-item result touches the empty view, but the progress view is hidden for every
    // result.
    if (adapter.getItemCount() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    }
    loadingView.setVisibility(View.GONE);
  }
}

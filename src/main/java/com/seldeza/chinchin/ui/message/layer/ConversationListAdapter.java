/*
 * Backs the conversation RecyclerView with an insertion-ordered map from uri to conversation, so a
 * row's position is its index in the map's iteration order. addAll replaces the contents with a
 * date-sorted copy. Binding attaches click and long-press listeners to each row.
 * deleteConversation removes a row locally, deletes it for all participants and then refreshes the
 * list.
 */
package com.seldeza.chinchin.ui.message.layer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.seldeza.chinchin.util.Logger;
import com.google.common.collect.Maps;
import com.calroto.sdk.LayerClient;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import com.seldeza.chinchin.model.LayerConversations;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;

public class ConversationListAdapter extends BaseRecyclerAdapter
{
  /**
   * Iteration order is the display order and is never re-sorted after addAll, so addConversation
   * puts a new uri at the end, while a repeated uri keeps its old slot.
   */
  private LinkedHashMap<Uri, LayerConversations> conversations = Maps.newLinkedHashMap();

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createConversationHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position)
  {
    bindViewHolder((ConversationViewHolder)viewHolder, position);
  }

  @Override
  public void add(Object object)
  {
    LayerConversations conversation = (LayerConversations)object;
    addConversation(conversation);
  }

  @Override
  public Object getItem(int position)
  {
    return getConversation(position);
  }

  public ConversationListAdapter(Context context)
  {
    super(context);
  }

  public ConversationViewHolder createConversationHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(getContext()).inflate(2130968678, parent, false);
    return new ConversationViewHolder(getContext(), view);
  }

  public void bindViewHolder(ConversationViewHolder holder, int position)
  {
    LayerConversations conversation = getConversation(position);
    holder.bind(conversation);
    holder.itemView.setOnClickListener(new ConversationClickListener(this, conversation));
    // The long-press listener captures the position at bind time, which is why every removal is
    // followed by a full rebind.
    holder.itemView.setOnLongClickListener(new ConversationLongClickListener(this, position));
  }

  public void addConversation(LayerConversations conversation)
  {
    conversations.put(conversation.getUri(), conversation);
  }

  @Override
  public void addAll(Collection collection) {
    clear();

    // The comparator reads dates from unsortedData, so sortedData can only be filled once every
    // uri is present in unsortedData.
    TreeMap unsortedData = Maps.newTreeMap();
    ConversationComparator comparator = new ConversationComparator(this, unsortedData);
    TreeMap sortedData = new TreeMap(comparator);

    for (LayerConversations conversation : (Collection<LayerConversations>)collection)
    {
      unsortedData.put(conversation.getUri(), conversation);
    }
    sortedData.putAll(unsortedData);
    // Copying the sorted entries into the freshly cleared LinkedHashMap fixes the newest-first
    // order as row positions.
    conversations.putAll(sortedData);
  }

  @Override
  public int getItemCount()
  {
    return conversations.size();
  }

  public LayerConversations getConversation(int position) {
    // Walks the map in order, so a lookup costs O(n), and a position at or past the end returns
    // null.
    int index = 0;
    LayerConversations conversation = null;

    for (Map.Entry entry : conversations.entrySet()) {
      if (index++ == position) {
        conversation = (LayerConversations)entry.getValue();
        break;
      }
    }
    return conversation;
  }

  @Override
  public boolean removeAt(int position) {
    LayerConversations conversation = getConversation(position);
    return conversations.remove(conversation.getUri()) != null;
  }

  public boolean removeConversation(LayerConversations conversation) {
    // Removes the first entry whose value equals the given object, whatever its key.
    return conversations.values().remove(conversation);
  }

  @Override
  public void clear() {
    conversations = null;
    conversations = Maps.newLinkedHashMap();
  }

  final void deleteConversation(int position) {
    LayerConversations conversation = getConversation(position);

    // The delete for all participants runs only when the row was still present locally. If that
    // delete fails, the failure is logged and the row is still removed from the view.
    if (removeConversation(conversation)) {
      try {
        conversation.getConversation().delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
      } catch (Exception ex) {
        Logger.reportError("Layer", "Cannot delete an already-deleted conversation.", ex);
      }
      removeAndNotify(position);
    }
  }

  private void removeAndNotify(int position) {
    // notifyItemRemoved animates the removal, and the posted full refresh then rebinds the
    // remaining rows so their captured positions match again.
    notifyItemRemoved(position);
    new Handler(Looper.getMainLooper()).post(new DelayedNotifyRunnable(this));
  }

  final ListAdapter createActionsAdapter() {
    // Adds one row per ConversationAction in values() order, which DeleteDialogListener relies on
    // to map a clicked index back to an action.
    ArrayAdapter adapter = new ArrayAdapter(getContext(), 17367043);

    for (ConversationAction action : ConversationAction.values()) {
      adapter.add(getContext().getString(action.getResId()));
    }

    return adapter;
  }
}

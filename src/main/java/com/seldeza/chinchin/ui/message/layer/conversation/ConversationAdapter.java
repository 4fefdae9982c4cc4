/*
 * Holds the rows of a conversation list, deduplicated by the underlying message id. addItem
 * accepts an item only if its id is new to seenIds, and items2 keeps the accepted items in arrival
 * order for position lookups and the item count. Each method changes both collections together, so
 * every id in seenIds matches one item in items2.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.LayerMessage;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class ConversationAdapter extends BaseRecyclerAdapter<LayerMessage, ConversationViewHolder> {

    /**
     * Insertion-ordered ids of accepted messages; this set acts as the duplicate filter.
     */
    private Set<Uri> seenIds = Sets.newLinkedHashSet();
    private List<LayerMessage> items2 = Lists.newLinkedList();

    public ConversationAdapter(Context context) {
        super(context);
    }

    // Creates the view holder for a row.
    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.message_list_item, parent, false);
        return new ConversationViewHolder(getContext(), view);
    }

    // Binds the row at the given position.
    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        LayerMessage data = getItemAt(position);
        holder.bind(data);
    }

    @Override
    public void addItem(LayerMessage data) {
        // If the same message arrives twice, the second add returns false and the list is left
        // unchanged. This lets the fragment replay every message on each query run without
        // doubling rows.
        if (seenIds.add(data.getMessage().getId())) {
            items2.add(data);
        }
    }

    @Override
    public void addAll(Collection data) {
        for (Object change : data) {
            addItem((LayerMessage) change);
        }
    }

    @Override
    public boolean removeAt(int position) {
        // Removes the item by position, then drops its id so the same message can be accepted
        // again later; returns whether the id was present.
        LayerMessage data = items2.remove(position);
        return seenIds.remove(data.getMessage().getId());
    }

    @Override
    public LayerMessage getItemAt(int position) {
        return items2.get(position);
    }

    // Item count.
    @Override
    public int getItemCount() {
        return items2.size();
    }

    @Override
    public void clear() {
        // Swaps in fresh collections instead of emptying the old ones; no change notification is
        // sent to the RecyclerView.
        seenIds = Sets.newLinkedHashSet();
        items2 = Lists.newLinkedList();
    }
}

/*
 * Recycler adapter that inflates list_item_hot rows into HotFeedHolder instances and binds each
 * row from the Feed at its position. The base class calls inflateViewHolder and bindItem, which
 * delegate to the public methods below. Binding also attaches a click listener that opens the
 * feed's detail screen.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.Feed;

public class FeedAdapter extends BaseRecyclerAdapter {
    @Override
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return inflateFeedHolder(parent, viewType);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // The cast requires every holder to come from inflateFeedHolder; any other holder type
        // throws ClassCastException.
        bindFeedItem((HotFeedHolder) holder, position);
    }

    public FeedAdapter(Context context) {
        super(context);
    }

    public HotFeedHolder inflateFeedHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hot, parent, false);
        final HotFeedHolder holder = new HotFeedHolder(parent.getContext(), v);
        return holder;
    }

    public void bindFeedItem(HotFeedHolder holder, int position) {
        final Feed feed = (Feed) getItem(position);
        holder.bindFeedAt(feed, position);
        // A new listener is made on every bind, so a recycled row opens the feed it now shows.
        holder.itemView.setOnClickListener(new FeedItemClickListener(this, feed));
    }
}

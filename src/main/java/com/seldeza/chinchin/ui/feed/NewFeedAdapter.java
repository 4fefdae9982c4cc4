package com.seldeza.chinchin.ui.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.Feed;

/**
 * Adapter for the new-photos grid. Its adapter overrides route creation to inflateViewHolder and
 * binding to bindItem.
 */
public class NewFeedAdapter extends BaseRecyclerAdapter {
  public NewFeedAdapter(Context context) {
    super(context);
  }

  /**
   * The second argument receives the view type from onCreateViewHolder, not a position, and is
   * unused.
   */
  public NewFeedHolder inflateViewHolder(ViewGroup parent, int position) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_feed_photo_item, parent, false);
    return new NewFeedHolder(parent.getContext(), itemView);
  }

  public void bindItem(NewFeedHolder holder, int position) {
    Feed feed = (Feed) getItem(position);
    holder.bindFeedAt(feed, position);
    // A new click listener is made on every bind, so it holds the feed bound now, not one from
    // before recycling.
    holder.itemView.setOnClickListener(new NewFeedClickListener(this, feed));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    return inflateViewHolder(parent, type);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
    bindItem((NewFeedHolder) baseViewHolder, position);
  }
}

/*
 * Toggles the like on one row by handing its holder and the position captured at bind time to the
 * adapter.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
  final FeedListAdapter adapter;
  final FeedViewHolder holder;
  final int position;

  LikeClickListener(FeedListAdapter adapter, FeedViewHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override public void onClick(View v) {
    adapter.toggleLike(holder, position);
  }
}

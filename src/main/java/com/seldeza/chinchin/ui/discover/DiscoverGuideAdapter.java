/*
 * Supplies the rows of the swipe guide list. The base adapter takes its item layout and
 * view-holder factory from here, and each bound row is a DiscoverGuideViewHolder given the
 * SwipeDirection at its position.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.Context;
import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseListAdapter;
import com.seldeza.chinchin.app.ContextViewHolder;

class DiscoverGuideAdapter extends BaseListAdapter {

    final DiscoverGuideActivity activity;

    public DiscoverGuideAdapter(DiscoverGuideActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public DiscoverGuideViewHolder createViewHolder(Context context, View view) {
        return new DiscoverGuideViewHolder(activity, context, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.discover_guide_list_item;
    }

    @Override
    public void bindViewHolder(ContextViewHolder viewHolder, int position) {
        // The cast depends on holders coming from createViewHolder, which builds
        // DiscoverGuideViewHolder.
        DiscoverGuideViewHolder invitationViewHolder = (DiscoverGuideViewHolder) viewHolder;
        bindGuide(invitationViewHolder, position);
    }

    public void bindGuide(DiscoverGuideViewHolder viewHolder, int position) {
        // Items in the adapter must be SwipeDirection values, or this cast fails.
        viewHolder.bindSwipeDirection((SwipeDirection) getItem(position));
    }
}

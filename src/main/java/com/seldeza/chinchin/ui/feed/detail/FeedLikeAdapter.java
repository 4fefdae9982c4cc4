/*
 * List adapter for the users who liked a photo. BaseListAdapter supplies the rows, and this class
 * creates FeedLikeViewHolder rows from adapter_feed_like and binds each FeedLike to them.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Context;
import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseListAdapter;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.FeedLike;

public class FeedLikeAdapter
    extends BaseListAdapter
{

    public FeedLikeAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.adapter_feed_like;
    }


    public FeedLikeViewHolder newViewHolder(Context context, View view) {
        return new FeedLikeViewHolder(this, context, view);
    }


    @Override
    public void bindViewHolder(ContextViewHolder holder, int position) {
        // The cast holds because createViewHolder only returns FeedLikeViewHolder.
        bindLike((FeedLikeViewHolder) holder, position);
    }


    @Override
    public ContextViewHolder createViewHolder(Context context, View view) {
        return newViewHolder(context, view);
    }


    public void bindLike(FeedLikeViewHolder holder, int position) {
        FeedLike like = (FeedLike) getItem(position);
        holder.bindLike(like);
        // A new listener on every bind keeps a recycled row pointed at the like it currently
        // shows.
        holder.setClickListener(new LikeUserClickListener(this, like));
    }

}

/*
 * Builds and binds rows for the sent-likes list. Each row inflates item_like into a
 * SendLikeViewHolder, and binding fills it from the LikeUser at that position and attaches a
 * listener that opens that user.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.LikeUser;

/**
 * Adapter for liked-user rows; the overridden adapter methods only delegate to the named ones
 * below.
 */
public class SendLikeAdapter extends BaseRecyclerAdapter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLikeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindLikeUser((SendLikeViewHolder) holder, position);
    }

    public SendLikeAdapter(Context context) {
        super(context);
    }

    public SendLikeViewHolder createLikeViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false);

        // The holder gets the parent's context, the same one its views were inflated with.
        return new SendLikeViewHolder(parent.getContext(), view);
    }

    public void bindLikeUser(SendLikeViewHolder holder, int position) {

        final LikeUser user = (LikeUser) getItem(position);

        holder.bind(user);

        // A new listener replaces the old one on every bind; without it a recycled holder would
        // keep opening the previous row's user.
        holder.itemView.setOnClickListener(new LikeUserClickListener(this, user, holder));
    }
}

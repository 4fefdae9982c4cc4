/*
 * A list adapter that inflates discover_card for each item and binds it through MatchViewHolder.
 * The generic create and bind overrides forward to the typed Match methods.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.Context;
import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseListAdapter;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.Match;

public class DiscoverAdapter extends BaseListAdapter {
    public DiscoverAdapter(Context context) {
        super(context);
    }

    @Override
    public ContextViewHolder createViewHolder(Context context, View view) {
        return createMatchHolder(context, view);
    }

    @Override
    public void bindViewHolder(ContextViewHolder holder, int position) {
        // The holder must be one produced by createViewHolder, and every item must be a Match.
        // Otherwise a cast fails.
        bindMatchHolder((MatchViewHolder) holder, position);
    }

    public MatchViewHolder createMatchHolder(Context context, View view) {
        return new MatchViewHolder(context, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.discover_card;
    }

    public void bindMatchHolder(MatchViewHolder holder, int position) {
        // Casts the adapter item at the position to Match and lets the holder fill the card views
        // from it.
        holder.bind((Match) getItem(position));
    }
}

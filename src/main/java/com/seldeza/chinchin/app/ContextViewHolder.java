/*
 * RecyclerView view holder base that keeps the Context passed at construction, so subclasses can
 * read it through the final getContext().
 */
package com.seldeza.chinchin.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

public abstract class ContextViewHolder extends ViewHolder {

    private Context context;

    protected ContextViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

}

/*
 * Forwards a click on the news footer to the action listener the adapter last stored in the
 * holder's ClickListeners, and does nothing when none is set.
 */
package com.seldeza.chinchin.ui.news;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final NewsViewHolder viewHolder;

    ActionClickListener(NewsViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        ClickListeners listeners = viewHolder.listeners();
        if (listeners == null) return;
        if (listeners.actionClickListener == null) return;
        listeners.actionClickListener.onClick(view);
    }
}

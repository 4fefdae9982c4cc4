/*
 * Forwards an avatar click to the avatar listener the adapter last stored in the holder's
 * ClickListeners, so the view listener set once in the holder never needs replacing.
 */
package com.seldeza.chinchin.ui.news;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final NewsViewHolder viewHolder;

    AvatarClickListener(NewsViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        ClickListeners listeners = viewHolder.listeners();
        if (listeners == null) return;
        if (listeners.avatarClickListener == null) return;
        listeners.avatarClickListener.onClick(view);
    }
}

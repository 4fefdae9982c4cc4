/*
 * A clickable text span for the user name in profile news. Tapping it runs the holder's avatar
 * listener, so it opens the same user screen as the avatar does.
 */
package com.seldeza.chinchin.ui.news;

import android.view.View;

import com.seldeza.chinchin.widget.style.ClickableStyleSpan;

class PhotoClickListener extends ClickableStyleSpan {
    final NewsViewHolder viewHolder;

    PhotoClickListener(NewsViewHolder viewHolder) {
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

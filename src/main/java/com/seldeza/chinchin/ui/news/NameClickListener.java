/*
 * A clickable text span for the user name in photo news. Tapping it runs the holder's avatar
 * listener, so the name and the avatar lead to the same place.
 */
package com.seldeza.chinchin.ui.news;

import android.view.View;

import com.seldeza.chinchin.widget.style.ClickableStyleSpan;

class NameClickListener extends ClickableStyleSpan {
    final NewsViewHolder viewHolder;

    NameClickListener(NewsViewHolder viewHolder) {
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

/*
 * Shows the holder's play icon again when a video finishes playing. FeedVideoListener hides the
 * icon when playback starts.
 */
package com.seldeza.chinchin.ui.feed;

import android.media.MediaPlayer;
import android.view.View;

import com.seldeza.chinchin.media.CompletionListener;

/* package */ class FeedVideoCompletionListener implements CompletionListener {
    final FeedViewHolder holder;

    FeedVideoCompletionListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        holder.playIcon.setVisibility(View.VISIBLE);
    }
}

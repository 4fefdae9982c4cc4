/*
 * Video failure handling for a row. onFailure only hides the overlay, while onError swaps the
 * video container for the error view.
 */
package com.seldeza.chinchin.ui.feed;

import android.media.MediaPlayer;
import android.view.View;

import com.seldeza.chinchin.media.VideoErrorListener;

/* package */ class FeedVideoErrorListener implements VideoErrorListener {
    final FeedViewHolder holder;

    FeedVideoErrorListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(Exception e) {
        holder.overlay.setVisibility(View.GONE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        holder.videoContainer.setVisibility(View.GONE);
        holder.errorView.setVisibility(View.VISIBLE);
        // Returns false, leaving the error reported as unhandled to whoever called this.
        return false;
    }
}

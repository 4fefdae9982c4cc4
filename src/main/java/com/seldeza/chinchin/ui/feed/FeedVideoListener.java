/*
 * Player callback for one row. Once the video is ready it hides the progress bar. When playback
 * starts it hides the play icon and progress bar and slides the overlay down by its own height and
 * back.
 */
package com.seldeza.chinchin.ui.feed;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.seldeza.chinchin.media.VideoPlayerCallback;

/* package */ class FeedVideoListener implements VideoPlayerCallback {
    final FeedViewHolder holder;

    FeedVideoListener(FeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReadyToPlay(MediaPlayer mp) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackStarted(MediaPlayer mp) {
        // Moves the overlay from its place to one full own-height lower over 500 ms.
        TranslateAnimation trans1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        trans1.setDuration(500);
        TranslateAnimation trans2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        trans2.setDuration(500);
        // Delayed 1000 ms, so the return slide starts 500 ms after the first one ends; the whole
        // set lasts 1500 ms.
        trans2.setStartOffset(1000);

        // false lets each slide keep its own interpolator instead of sharing one.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(trans1);
        set.addAnimation(trans2);
        // The listener hides the overlay as the set starts and sets it GONE when it ends.
        set.setAnimationListener(new FeedAnimationListener(this));

        holder.overlay.startAnimation(set);
        holder.playIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }
}

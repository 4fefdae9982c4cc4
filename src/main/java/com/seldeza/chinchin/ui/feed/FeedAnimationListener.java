/*
 * Animation callback that hides the owning holder's overlay while the playback-start animation
 * runs. It reaches the holder through the FeedVideoListener that created it.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.View;
import android.view.animation.Animation;

/* package */ class FeedAnimationListener implements Animation.AnimationListener {
    final FeedVideoListener listener;

    FeedAnimationListener(FeedVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        listener.holder.overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE removes the overlay from layout once the slides finish, where INVISIBLE at start
        // only hid it.
        listener.holder.overlay.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}

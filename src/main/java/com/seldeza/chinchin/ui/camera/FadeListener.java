/*
 * Controls the visibility of CameraFragment's flash overlay during its flash animation.
 */
package com.seldeza.chinchin.ui.camera;

import android.view.View;
import android.view.animation.Animation;

class FadeListener implements Animation.AnimationListener {
    final CameraFragment owner;

    FadeListener(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The overlay is INVISIBLE while the animation runs and GONE once it ends.
        owner.flashOverlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.flashOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

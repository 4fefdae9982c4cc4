/*
 * Records a view's on-screen rectangle into CameraFragment.previewRect once, after the first
 * global layout.
 */
package com.seldeza.chinchin.ui.camera;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.seldeza.chinchin.util.ViewUtils;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CameraFragment owner;
    final View view;

    LayoutListener(CameraFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        owner.previewRect = new Rect();
        view.getGlobalVisibleRect(owner.previewRect);
        // Removed after the first call, so later layout passes do not overwrite the rect.
        ViewUtils.removeLayoutListener(view, this);
    }
}

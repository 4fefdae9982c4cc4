/*
 * Turns a touch-down on the preview into a focus rectangle and a focus point for CameraFragment's
 * focus hooks.
 */
package com.seldeza.chinchin.ui.camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final CameraFragment owner;

    TouchListener(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN sets focus; every other action is still consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return true;

        float x = event.getX(), y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();
        // The rect is centred on the touch, touch-major wide and touch-minor tall; for example
        // x=100, y=50, major 20 and minor 10 give (90,45)-(110,55).
        Rect touchRect = new Rect(
                (int) (x - touchMajor / 2), (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2), (int) (y + touchMinor / 2)
        );
        owner.onFocusRect(touchRect);
        owner.onFocusPoint(new PointF(x, y));
        return true;
    }
}

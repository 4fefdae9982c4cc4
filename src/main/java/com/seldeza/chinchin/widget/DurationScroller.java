/*
 * Scroller that multiplies every startScroll duration by a settable factor, which defaults to 1.0.
 * For example, a factor of 2.5 turns a 200 ms scroll into 500 ms, and the product is truncated to
 * an int.
 */
package com.seldeza.chinchin.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private double durationFactor = 1.0d;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationFactor(double durationFactor) {
        this.durationFactor = durationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (((double) duration) * this.durationFactor));
    }
}

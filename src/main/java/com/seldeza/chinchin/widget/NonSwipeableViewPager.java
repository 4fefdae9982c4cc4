/*
 * ViewPager that ignores all touch input, so pages change only through code, and whose page-change
 * animation speed can be scaled. Each constructor uses reflection to replace the pager's internal
 * scroller with a DurationScroller that keeps the pager's own interpolator.
 * setScrollDurationFactor then scales every scroll that scroller starts.
 */
package com.seldeza.chinchin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {
    private DurationScroller scroller = null;

    public NonSwipeableViewPager(Context context) {
        super(context);
        initScroller();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Reads the static field "sInterpolator" as the interpolator and replaces the instance field
     * "mScroller" with a DurationScroller. If either field is not found, construction fails with
     * IllegalArgumentException.
     */
    private void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // get(null) reads the static field, so the replacement keeps the pager's own easing
            // curve.
            this.scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, this.scroller);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * The scroller is always set here, because a failure in initScroller aborts construction.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        this.scroller.setDurationFactor(scrollFactor);
    }
}

package com.google.samples.apps.iosched.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google I/O app's ScrimInsetsFrameLayout (copied code, not on a registry): a
 * FrameLayout that takes the system window insets (status and navigation bars) and draws a
 * translucent scrim over those edges, on top of its children.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    private static final int SCRIM_COLOR = 0x44000000;

    private Rect insets;

    public ScrimInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(true);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        insets = new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        setWillNotDraw(insets.isEmpty());
        postInvalidate();
        return super.onApplyWindowInsets(windowInsets);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (insets != null) {
            int width = getWidth();
            int height = getHeight();
            int save = canvas.save();
            canvas.translate(getScrollX(), getScrollY());
            canvas.clipRect(insets.left, insets.top, width - insets.right, height - insets.bottom,
                    android.graphics.Region.Op.DIFFERENCE);
            canvas.drawColor(SCRIM_COLOR);
            canvas.restoreToCount(save);
        }
    }
}

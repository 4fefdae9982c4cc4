package com.google.samples.apps.iosched.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the Google I/O app's BezelImageView (copied code, not on a registry): an ImageView
 * whose picture is masked to the oval that fits its bounds (a round avatar).
 */
public class BezelImageView extends ImageView {
    private final Path mask = new Path();

    public BezelImageView(Context context) {
        this(context, null);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask.reset();
        mask.addOval(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom(),
                Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mask);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

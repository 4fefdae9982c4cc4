/*
 * ImageView that draws its content shifted up by half of a translation value set from outside, so
 * the image moves at half the rate of whatever the caller tracks.
 */
package com.seldeza.chinchin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView {
    private float currentTranslation;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Invalidates so the new offset is drawn; for example, a value of 100 shifts the image up by
     * 50 pixels.
     */
    public void setCurrentTranslation(float currentTranslation) {
        this.currentTranslation = currentTranslation;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring the canvas limits the translation to this view's drawing.
        canvas.save();
        canvas.translate(0.0f, (-this.currentTranslation) / 2.0f);
        super.draw(canvas);
        canvas.restore();
    }
}

/*
 * Keeps a fade factor next to the span's colour and multiplies the colour's own alpha by it each
 * time text is drawn.
 */
package com.seldeza.chinchin.widget.style;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * Foreground colour span whose alpha can change after it is set, e.g. to fade a title in.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    private float alpha = 1f;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    public void setAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getAlphaColor());
    }

    private int getAlphaColor() {
        int color = getForegroundColor();
        // For example, a colour alpha of 255 and a factor of 0.5 give (int) 127.5 = 127. Red,
        // green and blue stay unchanged.
        return Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}

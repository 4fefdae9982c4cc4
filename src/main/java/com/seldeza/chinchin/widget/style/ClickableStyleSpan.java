/*
 * Subclasses supply onClick. The draw override only turns the underline off and, unlike
 * ClickableSpan's default, leaves the paint colour untouched.
 */
package com.seldeza.chinchin.widget.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span drawn without link colour or underline, so the text keeps the style of the other
 * spans laid over it.
 */
public abstract class ClickableStyleSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}

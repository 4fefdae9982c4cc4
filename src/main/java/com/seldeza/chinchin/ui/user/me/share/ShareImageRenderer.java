/*
 * Draws a shareable picture when constructed. The background is copied and darkened with a
 * translucent black layer, then the caption is drawn centred and a bold watermark near the bottom,
 * all in white. The copy is the one drawn on and is what getBitmap returns, so the bitmap passed
 * in is left as it was. The dimmer is drawn first so that both texts sit above it.
 */
package com.seldeza.chinchin.ui.user.me.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class ShareImageRenderer {

    private Resources resources;

    private Bitmap result;

    public ShareImageRenderer(Resources resources, Bitmap background, CharSequence spannedText) {

        this.resources = resources;

        result = this.compose(background, spannedText);
    }

    public Bitmap getBitmap() {
        return this.result;
    }

    private Bitmap compose(Bitmap background, CharSequence spannedText) {

        return this.composeBitmap(background, spannedText);
    }

    private Bitmap composeBitmap(Bitmap imageBitmap, CharSequence spannedText) {

        // Copying with mutable set to true gives a bitmap a Canvas can draw on, with the source's
        // config.
        Bitmap bitmap = imageBitmap.copy(imageBitmap.getConfig(), true);

        Canvas locationBitmapCanvas = new Canvas(bitmap);

        this.drawDimmer(locationBitmapCanvas);

        this.drawCaption(locationBitmapCanvas, spannedText);

        this.drawWatermark(locationBitmapCanvas, "Chinchin");

        return bitmap;
    }

    private void drawCaption(Canvas canvas, CharSequence displayText) {

        TextPaint mTextPaintPrimary = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        mTextPaintPrimary.setColor(Color.WHITE);

        // The layout is as wide as the canvas, so xPrimary is 0 and centring comes from
        // ALIGN_CENTER; on a 300 by 300 canvas, a caption 60 pixels tall starts at y = (300 - 60)
        // / 2 - 30 = 90.
        StaticLayout mTextLayoutPrimary = new StaticLayout(
                displayText, mTextPaintPrimary, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        float xPrimary = (canvas.getWidth() - mTextLayoutPrimary.getWidth()) / 2;
        float yPrimary = (canvas.getHeight() - mTextLayoutPrimary.getHeight()) / 2 - 30;

        canvas.save();
        canvas.translate(xPrimary, yPrimary);
        mTextLayoutPrimary.draw(canvas);
        canvas.restore();
    }

    private void drawWatermark(Canvas canvas, String watermark) {

        TextPaint mTextPaintPrimary = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        mTextPaintPrimary.setColor(Color.WHITE);
        // COMPLEX_UNIT_PX returns the value unchanged, so the text size is 30 pixels whatever the
        // screen density.
        mTextPaintPrimary.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 30,
                this.resources.getDisplayMetrics()));

        mTextPaintPrimary.setTypeface(Typeface.DEFAULT_BOLD);

        StaticLayout mTextLayoutPrimary = new StaticLayout(
                watermark, mTextPaintPrimary, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        float xPrimary = (canvas.getWidth() - mTextLayoutPrimary.getWidth()) / 2;
        // The watermark's bottom edge sits 30 pixels above the bottom of the canvas.
        float yPrimary = canvas.getHeight() - mTextLayoutPrimary.getHeight() - 30;

        canvas.save();
        canvas.translate(xPrimary, yPrimary);
        mTextLayoutPrimary.draw(canvas);
        canvas.restore();
    }

    private void drawDimmer(Canvas canvas) {

        Paint mMapBitmapPaint = new Paint();

        // Alpha 56 out of 255 lays about 22 percent black over the whole image.
        mMapBitmapPaint.setColor(Color.argb(56, 0, 0, 0));

        canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), mMapBitmapPaint);
    }
}

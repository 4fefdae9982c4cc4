/*
 * A TextureView that measures itself to the largest box with the aspect ratio
 * ratioWidth:ratioHeight that fits inside the size offered by its parent. When either ratio value
 * is 0, it takes the full offered size.
 */
package com.seldeza.chinchin.ui.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {
    /**
     * Ratio terms start at 0, which disables aspect fitting in onMeasure.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // For example, an offered size of 1080x1920 with a 3:4 ratio needs 3*1920/4 = 1440
            // pixels of width, which is more than 1080. The view is therefore limited by width and
            // becomes 1080 by 1080*4/3 = 1440.
            if (widthSize < (ratioWidth * heightSize / ratioHeight)) {
                setMeasuredDimension(widthSize, widthSize * ratioHeight / ratioWidth);
            } else {
                // Otherwise height is the limit and width is derived from it. Integer division
                // truncates any fractional pixel.
                setMeasuredDimension(ratioWidth * heightSize / ratioHeight, heightSize);
            }
        }
    }
}

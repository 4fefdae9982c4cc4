/*
 * Draws a rule-of-thirds guide: two vertical and two horizontal white lines, 1 pixel wide, placed
 * at one third and two thirds of the size recorded during measurement.
 */
package com.seldeza.chinchin.ui.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridLines extends View {
    private Paint paint = new Paint();
    private int viewWidth;
    private int viewHeight;

    public GridLines(Context context) {
        super(context);
    }

    public GridLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLines(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the offered spec sizes for onDraw, which places the lines from them rather than
        // from getWidth or getHeight.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is reconfigured on every draw, with opaque white strokes 1 pixel wide.
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255, 255, 255, 255));

        // Integer division happens before the multiply. A width of 1000 gives 1000/3 = 333 and
        // 333*2 = 666, so the lines sit at 333 and 666.
        canvas.drawLine(viewWidth / 3 * 2, 0, viewWidth / 3 * 2, viewHeight, paint);
        canvas.drawLine(viewWidth / 3, 0, viewWidth / 3, viewHeight, paint);

        canvas.drawLine(0, viewHeight / 3 * 2, viewWidth, viewHeight / 3 * 2, paint);
        canvas.drawLine(0, viewHeight / 3, viewWidth, viewHeight / 3, paint);
    }
}

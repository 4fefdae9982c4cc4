/*
 * Reads the theme's listDivider drawable once and uses it as a RecyclerView decoration.
 * getItemOffsets reserves the divider's intrinsic thickness after every child. onDraw paints the
 * divider into that gap, across the parent's padded width for vertical lists or its padded height
 * for horizontal ones. If the theme has no divider, nothing is reserved or drawn.
 */
package com.seldeza.chinchin.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the rows (VERTICAL) or columns (HORIZONTAL) of a list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        boolean vertical = orientation == LinearLayoutManager.VERTICAL;
        // start and end span the cross axis inside the parent's padding. For example, a width of
        // 1080 with 16 px padding on each side gives 16 to 1064.
        int start = vertical ? parent.getPaddingLeft() : parent.getPaddingTop();
        int end = vertical ? parent.getWidth() - parent.getPaddingRight() : parent.getHeight() - parent.getPaddingBottom();
        int size = vertical ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // Every child gets a divider, the last one included, matching the offset reserved for each
        // child.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The divider begins below the child's laid-out bottom plus its bottom margin, in
                // the space getItemOffsets added. The child's translation is not included.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(start, top, end, top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, start, left + size, end);
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}

/*
 * On the first global layout, sets a view's top padding to the fragment's toolbar height and keeps
 * its other three paddings. It then unregisters itself so later layouts leave the padding alone.
 */
package com.seldeza.chinchin.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.seldeza.chinchin.util.ViewUtils;

class ToolbarPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScrollFabFragment fragment;
    final View target;

    ToolbarPaddingListener(ScrollFabFragment scrollFragment, View view) {
        fragment = scrollFragment;
        target = view;
    }

    @Override
    public void onGlobalLayout() {
        target.setPadding(target.getPaddingLeft(), fragment.scrollTarget.getHeight(),
                target.getPaddingRight(), target.getPaddingBottom());

        ViewUtils.removeLayoutListener(fragment.scrollTarget, this);
    }
}

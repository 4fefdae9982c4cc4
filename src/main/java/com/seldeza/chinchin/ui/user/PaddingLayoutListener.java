/*
 * After the first layout, sets the photo list's top padding to the header's height so the first
 * row starts below the header. It also stores the negative height as headerOffset and positions
 * the header once.
 */
package com.seldeza.chinchin.ui.user;

import android.view.ViewTreeObserver;

import com.seldeza.chinchin.util.ViewUtils;
import com.google.samples.apps.iosched.ui.widget.ScrimInsetsFrameLayout;

class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ScrimInsetsFrameLayout layout;
    final BaseUserFragment fragment;

    PaddingLayoutListener(BaseUserFragment fragment, ScrimInsetsFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Must be set before onHeaderScrolled runs, because that method divides by it.
        fragment.headerOffset = -fragment.headerView.getHeight();

        fragment.recyclerView.setPadding(fragment.recyclerView.getPaddingLeft(),
                fragment.headerView.getHeight(),
                fragment.recyclerView.getPaddingRight(),
                fragment.recyclerView.getPaddingBottom());

        fragment.onHeaderScrolled();

        // Removed after one run so that later layouts do not reset the padding.
        ViewUtils.removeLayoutListener(layout, this);
    }
}

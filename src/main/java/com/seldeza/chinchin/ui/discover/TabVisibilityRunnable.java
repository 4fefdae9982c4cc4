/*
 * Shows exactly one of the fragment's three panels by index: 0 shows the swipe container, 1 the
 * card container and 2 the reset panel, and the other two are set to GONE. Any other index leaves
 * all three panels as they are.
 */
package com.seldeza.chinchin.ui.discover;

import android.view.View;

class TabVisibilityRunnable implements Runnable {

    final DiscoverFragment fragment;
    final int tabIndex;

    TabVisibilityRunnable(DiscoverFragment fragment, int tabIndex) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        if (tabIndex == 0) {
            fragment.swipeContainer.setVisibility(View.VISIBLE);
            fragment.cardContainer.setVisibility(View.GONE);
            fragment.resetPanel.setVisibility(View.GONE);
        } else if (tabIndex == 1) {
            fragment.swipeContainer.setVisibility(View.GONE);
            fragment.cardContainer.setVisibility(View.VISIBLE);
            fragment.resetPanel.setVisibility(View.GONE);
        } else if (tabIndex == 2) {
            fragment.swipeContainer.setVisibility(View.GONE);
            fragment.cardContainer.setVisibility(View.GONE);
            fragment.resetPanel.setVisibility(View.VISIBLE);
        }
    }
}

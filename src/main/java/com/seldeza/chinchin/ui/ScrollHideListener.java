/*
 * Slides a toolbar up out of view as a RecyclerView scrolls down and back down as it scrolls up,
 * then snaps it fully shown or fully hidden once scrolling stops. toolbarOffset tracks how far the
 * toolbar is pushed up and is kept between 0 and toolbarHeight. scrollY sums the vertical scroll.
 * onScrolled updates both, and the idle-state callback uses them to choose the snap direction. The
 * owning fragment can also force the toolbar back into view through animateShow.
 */
package com.seldeza.chinchin.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class ScrollHideListener extends RecyclerView.OnScrollListener {
    private int toolbarHeight;
    final ScrollFabFragment fragment;
    private View toolbar;
    private int scrollY;
    /**
     * Pixels the toolbar is shifted up: 0 means fully shown, toolbarHeight means fully hidden.
     */
    private int toolbarOffset;
    /**
     * Records the direction of the last snap; settleToolbar uses it to choose which threshold
     * applies.
     */
    private boolean toolbarShown = true;

    public ScrollHideListener(ScrollFabFragment scrollFragment, View view, int height) {
        super();
        fragment = scrollFragment;
        toolbar = view;
        toolbarHeight = height;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            settleToolbar();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        applyScroll(dx, dy);
    }

    /**
     * Near the top of the list the toolbar always comes back. Otherwise, from shown it hides once
     * more than 10 px are covered, and from hidden it shows once more than 70 px are revealed.
     * Example with height 150: shown at offset 12 hides; hidden at offset 60 leaves 90 revealed,
     * so it shows.
     */
    private void settleToolbar() {
        if (scrollY < toolbarHeight) {
            showToolbar();
        } else {
            if (toolbarShown) {
                if (toolbarOffset > 10) {
                    hideToolbar();
                } else {
                    showToolbar();
                }
            } else {
                if (toolbarHeight - toolbarOffset > 70) {
                    showToolbar();
                } else {
                    hideToolbar();
                }
            }
        }
    }

    private void applyScroll(int dx, int dy) {
        // The translation uses the offset as clamped before this event's dy is added, so a step
        // that overshoots the range is only clamped on the next event. Example: height 150, offset
        // 140, dy 30 gives 170, which becomes 150 next time.
        clampOffset();
        toolbar.setTranslationY(-toolbarOffset);

        // The offset changes only while the toolbar still has room to move in the scroll
        // direction.
        if ((toolbarOffset < toolbarHeight && dy > 0) || (toolbarOffset > 0 && dy < 0)) {
            toolbarOffset += dy;
        }

        // A total that has gone negative is reset to 0 on the following event, and that event's dy
        // is not added.
        if (scrollY < 0) {
            scrollY = 0;
        } else {
            scrollY += dy;
        }
    }

    /**
     * Moves only the view; toolbarOffset and toolbarShown are left as they were.
     */
    protected void animateShow() {
        toolbar.clearAnimation();
        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    private void animateHide() {
        toolbar.clearAnimation();
        toolbar.animate().translationY(-toolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    private void clampOffset() {
        if (toolbarOffset > toolbarHeight) {
            toolbarOffset = toolbarHeight;
        } else if (toolbarOffset < 0) {
            toolbarOffset = 0;
        }
    }

    private void showToolbar() {
        // Animates only when part of the toolbar is hidden, but always records the shown state.
        if (toolbarOffset > 0) {
            animateShow();
            toolbarOffset = 0;
        }
        toolbarShown = true;
    }

    private void hideToolbar() {
        if (toolbarOffset < toolbarHeight) {
            animateHide();
            toolbarOffset = toolbarHeight;
        }
        toolbarShown = false;
    }

}

/*
 * Up to three adapter items become child views, and every data change rebuilds them through the
 * DataSetObserver; only the top card carries the SwipeTouchListener. Dragging reports progress
 * from -1 to 1 to the SwipeListener. On release, swipe calls onSwipeAccepted and counts the swipe
 * only if the adapter's first item has changed. A counted swipe flies the card out and reports
 * like or pass; otherwise the card springs back. flyingView keeps the leaving card out of
 * refresh's removal until its animation ends.
 */
package com.seldeza.chinchin.ui.discover.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Stack of cards from a ListAdapter, item 0 on top. The top card is dragged left or right; let go
 * past a third of the width it is swiped, else it springs back. A tap reports the item clicked.
 */
public class SwipeContainer extends FrameLayout {

    /**
     * Only the first three adapter items get views: a ten-item adapter shows items 0 to 2, and the
     * others appear as top items are removed.
     */
    private static final int MAX_VISIBLE = 3;
    private static final long ANIMATION_MS = 250;

    private ListAdapter adapter;
    private SwipeListener swipeListener;
    private SwipeItemListener itemListener;
    private final SwipeTouchListener touchListener = new SwipeTouchListener();
    /**
     * Any change or invalidation rebuilds every card with a null convertView, so no view is
     * reused.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };
    private View topView;
    /**
     * This is the card animating out after a swipe. refresh leaves it in place, and the end of its
     * animation removes it and clears this field.
     */
    private View flyingView;

    public SwipeContainer(Context context) {
        super(context);
    }

    public SwipeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setOnItemClickListener(SwipeItemListener listener) {
        this.itemListener = listener;
    }

    public SwipeTouchListener getSwipeTouchListener() {
        return touchListener;
    }

    /**
     * Rebuilds the stack from the adapter; a card still flying out stays on top until it is gone.
     */
    private void refresh() {
        // Removal runs from the last index down, so the indices still to visit stay valid.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != flyingView) {
                removeViewAt(i);
            }
        }
        topView = null;
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_VISIBLE);
        for (int i = 0; i < count; i++) {
            View card = adapter.getView(i, null, this);
            // Adding at index 0 puts each new card under the earlier ones, so three items end up
            // as children 2, 1, 0. FrameLayout draws the last child on top, which makes item 0
            // topmost. A surviving flyingView sits above all of them.
            addView(card, 0);
            if (i == 0) {
                topView = card;
                card.setOnTouchListener(touchListener);
            }
        }
    }

    private float threshold() {
        // Before layout the width is 0, so the screen width stands in; a 1080-pixel width gives a
        // 360-pixel threshold.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width / 3f;
    }

    private void reportProgress(float progress) {
        if (swipeListener != null) {
            swipeListener.onSwipeProgress(progress);
        }
    }

    private void swipe(boolean right) {
        if (topView == null) {
            return;
        }
        // Full progress is reported before the listener decides, so a rejected swipe sees 1 or -1
        // and then 0 from springBack.
        reportProgress(right ? 1f : -1f);
        View card = topView;
        // The item is read before onSwipeAccepted so the check below can tell whether the listener
        // removed it.
        Object item = adapter.getItem(0);
        flyingView = card;
        if (swipeListener != null) {
            swipeListener.onSwipeAccepted();
        }
        // The swipe counts if the adapter is empty or its first item is no longer the same object.
        // If the listener left the item in place, the card springs back and no like or pass is
        // reported.
        boolean taken = adapter.getCount() == 0 || adapter.getItem(0) != item;
        if (!taken) {
            flyingView = null;
            springBack(card);
            return;
        }
        if (swipeListener != null) {
            if (right) {
                swipeListener.onSwipeLiked(item);
            } else {
                swipeListener.onSwipePassed(item);
            }
        }
        // One and a half widths (1620 pixels for a 1080-pixel width) carries the tilted card fully
        // out of view.
        float distance = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) * 1.5f;
        // The leaving card stops taking touches, so it cannot be dragged while it animates.
        card.setOnTouchListener(null);
        card.animate().translationX(right ? distance : -distance).rotation(right ? 30f : -30f)
                .setDuration(ANIMATION_MS).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A ViewPropertyAnimator keeps its listener for later animations, so the
                        // listener is dropped before the view is removed.
                        card.animate().setListener(null);
                        removeView(card);
                        // Cleared only if no later swipe has already replaced it with another
                        // card.
                        if (flyingView == card) {
                            flyingView = null;
                        }
                        if (swipeListener != null) {
                            // Reports how many items the adapter still holds once the card is
                            // gone.
                            swipeListener.onSwipeAnimationEnd(adapter.getCount());
                        }
                    }
                });
    }

    private void springBack(View card) {
        reportProgress(0f);
        // Clearing the listener keeps an end callback left from an earlier animation from firing
        // when the spring-back finishes.
        card.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(ANIMATION_MS).setListener(null);
    }

    /**
     * Drags the top card, and swipes, cancels or clicks it from outside too.
     */
    public class SwipeTouchListener implements View.OnTouchListener {

        private float downX;
        private float downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Offsets are measured from the last ACTION_DOWN; on ACTION_DOWN itself they belong to
            // the previous gesture and go unused.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    // Stops a spring-back that may still be running on this card.
                    view.animate().cancel();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A gesture becomes a drag only once it leaves the touch slop; until then,
                    // lifting the finger counts as a tap.
                    if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                    }
                    if (dragging) {
                        view.setTranslationX(dx);
                        view.setTranslationY(dy);
                        // Tilt is 15 degrees per container width, so dragging half the width gives
                        // 7.5 degrees; the max with 1 avoids dividing by zero before layout.
                        view.setRotation(15f * dx / Math.max(1, getWidth()));
                        // Progress is dx over the threshold, clamped to -1..1. With a 360-pixel
                        // threshold, a dx of 180 gives 0.5, and anything past 360 gives 1.
                        reportProgress(Math.max(-1f, Math.min(1f, dx / threshold())));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        // Only the top card has this listener, so a tap reports adapter item 0.
                        if (itemListener != null && adapter != null && adapter.getCount() > 0) {
                            itemListener.onItemClick(adapter.getItem(0));
                        }
                    } else if (Math.abs(dx) >= threshold()) {
                        swipe(dx > 0);
                    } else {
                        cancelSwipe();
                    }
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    cancelSwipe();
                    return true;
                default:
                    // Other actions, such as extra pointers going down, are not consumed.
                    return false;
            }
        }

        /**
         * Springs the top card back to the centre.
         */
        public void cancelSwipe() {
            if (topView != null) {
                springBack(topView);
            }
        }

        /**
         * Swipes the top card the way it leans; a centred card goes right.
         */
        public void completeSwipe() {
            swipe(topView == null || topView.getTranslationX() >= 0);
        }

        /**
         * Like swipePass, this needs no drag; the card flies out from wherever it sits.
         */
        public void swipeLike() {
            swipe(true);
        }

        public void swipePass() {
            swipe(false);
        }
    }
}

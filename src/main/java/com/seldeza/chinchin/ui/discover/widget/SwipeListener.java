/*
 * Callbacks a swipe container fires for one card in turn: acceptance first, then liked or passed
 * with the item, then the end of the fly-out animation with the count left. Progress reports
 * arrive while a drag is under way.
 */
package com.seldeza.chinchin.ui.discover.widget;

/**
 * Events of a SwipeContainer. A swipe past the threshold (or a programmatic one) first reports
 * onSwipeAccepted; the swipe counts only if the host then takes the front item out of the adapter,
 * and is then reported as liked (right) or passed (left) while the card flies out.
 */
public interface SwipeListener {

    void onSwipeAccepted();

    void onSwipePassed(Object item);

    void onSwipeLiked(Object item);

    /**
     * After a card has flown out; remaining is the number of cards left.
     */
    void onSwipeAnimationEnd(int remaining);

    /**
     * Drag position from -1 (passing) through 0 (centred) to 1 (liking).
     */
    void onSwipeProgress(float progress);
}

/*
 * Hands the host the item behind a tapped front card, as an untyped Object.
 */
package com.seldeza.chinchin.ui.discover.widget;

/**
 * A tap on the front card of a SwipeContainer.
 */
public interface SwipeItemListener {

    void onItemClick(Object item);
}

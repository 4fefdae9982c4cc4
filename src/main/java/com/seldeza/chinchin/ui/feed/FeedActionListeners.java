/*
 * Holds the click listeners and gesture detectors that FeedViewHolder's permanent view listeners
 * look up when an event arrives. Any field may stay null.
 */
package com.seldeza.chinchin.ui.feed;

import android.view.GestureDetector;
import android.view.View;

/* package */ class FeedActionListeners {
    View.OnClickListener firstClickListener;
    View.OnClickListener secondClickListener;
    View.OnClickListener thirdClickListener;
    View.OnClickListener fourthClickListener;
    GestureDetector firstGestureDetector;
    GestureDetector secondGestureDetector;
}

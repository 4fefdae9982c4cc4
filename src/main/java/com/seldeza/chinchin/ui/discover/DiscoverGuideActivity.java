/*
 * A two-card swipe tutorial: a RIGHT card followed by a LEFT card in a SwipeContainer. Each
 * accepted swipe removes the head card. The back button is routed by that head card: it completes
 * the swipe for RIGHT, cancels it for LEFT, and performs a normal back press only when the head is
 * neither. The activity records a tracking event and finishes when a swipe animation ends at
 * position 0. DiscoverFragment starts it with request code 1001 through setupActivity, which adds
 * the navigator's restart flags.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.ui.discover.widget.SwipeContainer;
import com.seldeza.chinchin.ui.discover.widget.SwipeListener;

public class DiscoverGuideActivity extends BaseActivity
        implements SwipeListener {
    private SwipeContainer swipeContainer;
    private DiscoverGuideAdapter cardAdapter;

    public static Intent setupActivity() {
        Intent intent = Navigator.getInstance().createIntent(Screen.DISCOVER_GUIDE);
        intent.addFlags(Navigator.getRestartFlags());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.discover_guide_activity);

        swipeContainer = (SwipeContainer) findViewById(R.id.swipePanel);
        cardAdapter = new DiscoverGuideAdapter(this, getActivity());
        // The card order matters. The first card is the like demonstration and the second is the
        // pass demonstration.
        cardAdapter.add(SwipeDirection.RIGHT);
        cardAdapter.add(SwipeDirection.LEFT);
        swipeContainer.setAdapter(cardAdapter);
        swipeContainer.setOnSwipeListener(this);
    }

    @Override
    public void onBackPressed() {
        // The head card decides what back does: RIGHT completes the demonstration swipe and LEFT
        // cancels it.
        SwipeDirection direction = (SwipeDirection) cardAdapter.getItem(0);
        if (SwipeDirection.LEFT.equals(direction)) {
            swipeContainer.getSwipeTouchListener().cancelSwipe();
        } else if (SwipeDirection.RIGHT.equals(direction)) {
            swipeContainer.getSwipeTouchListener().completeSwipe();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSwipeAccepted() {
        SwipeDirection direction = (SwipeDirection) cardAdapter.getItem(0);
        // Removes the head card and refreshes, so the next card or an empty stack is shown.
        cardAdapter.remove(direction);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSwipePassed(Object x) {
    }

    @Override
    public void onSwipeLiked(Object x) {
    }

    @Override
    public void onSwipeAnimationEnd(int x) {
        // Ending at position 0 is taken as the end of the tutorial, so the screen closes.
        if (x == 0) {
            track("People Tutorial Left", null);
            getActivity().finish();
        }
    }

    @Override
    public void onSwipeProgress(float x) {
    }
}

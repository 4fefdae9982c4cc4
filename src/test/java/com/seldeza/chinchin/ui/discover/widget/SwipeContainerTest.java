/*
 * Exercises SwipeContainer in a bare activity with three string cards. Touch events go straight to
 * the top card view, and every listener callback is recorded as a string in events. The swipe
 * listener plays the host: on an accepted swipe it removes the first item only while hostTakesCard
 * is true, as a screen showing a dialog would not. The test compares the whole event list after a
 * tap, a short drag, and two long drags, one refused and one taken.
 */
package com.seldeza.chinchin.ui.discover.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.app.BaseListAdapter;
import com.seldeza.chinchin.app.ContextViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The card stack tells taps from drags and swipes only past the threshold, when its host takes the card. */
@RunWith(RobolectricTestRunner.class)
public class SwipeContainerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final CardAdapter adapter = new CardAdapter(context);
    private SwipeContainer container;
    /** Like the discover screen once its first-swipe dialogs are done: an accepted swipe removes the card. */
    private boolean hostTakesCard = true;

    /**
     * Binds each string item into the platform's one-line list item layout, so each card is a
     * single TextView showing the name.
     */
    static class CardAdapter extends BaseListAdapter {
        CardAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public ContextViewHolder createViewHolder(Context context, View view) {
            // An empty anonymous subclass is enough, because no holder keeps its own state.
            return new ContextViewHolder(context, view) { };
        }

        @Override
        public void bindViewHolder(ContextViewHolder holder, int position) {
            ((TextView) holder.itemView).setText((String) getItem(position));
        }
    }

    /**
     * This is called by the test itself, not by JUnit. All three items are added before
     * setAdapter, so the container starts with three cards.
     */
    private void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new SwipeContainer(activity);
        activity.setContentView(container);
        adapter.addAll(Arrays.asList("ann", "bob", "cy"));
        container.setAdapter(adapter);
        container.setOnItemClickListener(item -> events.add("click " + item));
        container.setOnSwipeListener(new SwipeListener() {
            @Override public void onSwipeAccepted() {
                events.add("accepted");
                // Removing item 0 and notifying the change is how the host takes the card. The
                // pass and end callbacks only follow when this happens.
                if (hostTakesCard) {
                    adapter.remove(adapter.getItem(0));
                    adapter.notifyDataSetChanged();
                }
            }
            @Override public void onSwipePassed(Object item) { events.add("pass " + item); }
            @Override public void onSwipeLiked(Object item) { events.add("like " + item); }
            @Override public void onSwipeAnimationEnd(int remaining) { events.add("end " + remaining); }
            @Override public void onSwipeProgress(float progress) { }
        });
    }

    /**
     * x is a position in the top card's own coordinates, and y is fixed at 100. So a down at 250
     * followed by a move to 40 is a 210 px drag to the left.
     */
    private void touch(int action, float x) {
        View top = container.getChildAt(container.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tapsClickAndDragsSwipeOnlyPastTheThresholdAndOnlyWhenTheHostTakesTheCard() {
        setUp();
        // A down and up at the same point is a tap and gives click ann. A 20 px drag from 150 to
        // 130 stays under the threshold and adds no event at all.
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_UP, 150);
        touch(MotionEvent.ACTION_DOWN, 150);
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_UP, 130);
        idle();
        assertEquals(Arrays.asList("click ann"), events);

        hostTakesCard = false; // a confirmation dialog is showing instead
        // A 210 px drag is past the threshold and reports accepted. The host keeps the card, so no
        // pass follows and the card springs back to zero translation.
        touch(MotionEvent.ACTION_DOWN, 250);
        touch(MotionEvent.ACTION_MOVE, 40);
        touch(MotionEvent.ACTION_UP, 40);
        idle();
        assertEquals(Arrays.asList("click ann", "accepted"), events);
        assertEquals(0f, container.getChildAt(container.getChildCount() - 1).getTranslationX(), 0.01f);

        hostTakesCard = true;
        // The same drag with the host taking the card gives accepted, then pass ann, then an
        // animation end reporting two cards left.
        touch(MotionEvent.ACTION_DOWN, 250);
        touch(MotionEvent.ACTION_MOVE, 40);
        touch(MotionEvent.ACTION_UP, 40);
        idle();
        assertEquals(Arrays.asList("click ann", "accepted", "accepted", "pass ann", "end 2"), events);
    }
}

/*
 * Drives the discover screen in Robolectric against a stub backend that each test starts, signs a
 * fresh user into and stops afterwards. Gestures are fed as raw touch events through the activity,
 * and after each one the main looper is advanced so posted work and animations run. The checks
 * cover what is on screen, what the backend store holds, saved preferences and a serialized cache
 * file. The first test covers the card layout, tapping a card, and like and pass swipes that need
 * a confirming dialog. The second covers the first-run target screen, the guide, saving the
 * target, and resetting matches.
 */
package com.seldeza.chinchin.ui.discover;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.database.batch.PreferenceOperations;
import com.seldeza.chinchin.model.MatchUser;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.StoreState;
import com.seldeza.chinchin.ui.user.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

/** Swiping discover cards by touch, the target screen, the guide and resetting matches. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {
    /**
     * Robolectric's application context, used to read and write preferences and to find the cache
     * directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BackendStore store;
    /**
     * The signed-in user whose discover queue is shown; the other users are created inside each
     * test.
     */
    private BackendStore.User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        store = server.getStore();
        me = AppTestSupport.signIn(store, "fb-1", "Ann Me", "female");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Advances the main looper's fake clock by one second, so runnables and animations posted up
     * to then run before the next assertion.
     */
    private static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Assumes a dialog was just shown; pressing its positive button is what lets a first swipe of
     * a kind go through.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A finger put down in the middle of the window, moved dx to the side (none: a tap) and lifted. */
    private static void drag(Activity activity, float dx) {
        // The decor view gives the whole window's size, and dispatching through the activity lets
        // the hierarchy route the events as it would a real finger.
        View window = activity.getWindow().getDecorView();
        float x = window.getWidth() / 2f;
        float y = window.getHeight() / 2f;
        // All three events share down time t and are 50 ms apart; with dx 0 the finger never
        // moves, which the cards treat as a tap.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    /**
     * Moves the finger half the window width: with a 480 px window, a like drags 240 px right and
     * a pass drags 240 px left.
     */
    private static void swipe(Activity activity, boolean like) {
        float width = activity.getWindow().getDecorView().getWidth();
        drag(activity, like ? width / 2 : -width / 2);
    }

    /** The name on the top card on screen. */
    private static String topName(Activity activity) {
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.swipePanel);
        // The last child is drawn above the others, so it is the visible top card.
        View top = cards.getChildAt(cards.getChildCount() - 1);
        // Guards against reading a card that has not been laid out yet.
        assertTrue("the cards are on screen", top.isShown() && top.getWidth() > 0);
        return ((TextView) top.findViewById(R.id.match_name)).getText().toString();
    }

    @Test
    public void swipesLikeAndPassAfterConfirmingAndOpenCards() throws Exception {
        BackendStore.User bob = store.createUser("fb-2", "Bob Two", "male");
        BackendStore.User cy = store.createUser("fb-3", "Cy Three", "male");
        store.like(cy, me);
        // Target "both" lets both male users into the queue, so two cards are expected.
        PreferenceOperations.savePreference(app, "discover_target", "both", "String");

        ActivityController<DiscoverActivity> controller = Robolectric.buildActivity(DiscoverActivity.class,
                Navigator.getInstance().createIntent(Screen.DISCOVER)).setup();
        DiscoverActivity activity = controller.get();
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.swipePanel);
        waitFor(() -> cards.getChildCount() == 2);
        settle();

        // the pass and like marks sit 20 px inside the card stack's sides, and 20 px plus their height below its top
        View pass = activity.findViewById(R.id.pass_button);
        View like = activity.findViewById(R.id.like_button);
        // Delta 0 makes these exact pixel checks.
        assertEquals(cards.getLeft() + 20, pass.getX(), 0);
        assertEquals(cards.getRight() - 20, like.getX() + like.getWidth(), 0);
        assertEquals(cards.getTop() + 20 + pass.getHeight(), pass.getY(), 0);

        // a tap on the card opens that user's profile
        String first = topName(activity);
        drag(activity, 0);
        // Reading the next started activity shows that the tap opened the profile for a result.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first, ((MatchUser) opened.getParcelableExtra("data")).getName());

        // like cy (who liked me) and pass bob, each first swipe confirmed in a dialog
        swipe(activity, first.equals("Cy Three"));
        // Both cards are still there until the dialog is confirmed.
        assertEquals(2, cards.getChildCount());
        confirmLatestDialog();
        String second = topName(activity);
        assertFalse(second.equals(first));
        swipe(activity, second.equals("Cy Three"));
        confirmLatestDialog();
        // Since cy had already liked me, my like makes a match; the queue ends empty after both
        // swipes.
        waitFor(() -> StoreState.isMatched(store, me, cy) && cards.getChildCount() == 0);
        assertFalse(StoreState.likes(store, me, bob));
        // Each swipe kind has now been marked as done once.
        assertEquals("true", PreferenceOperations.getPreferences(app).get("swiped_like"));
        assertEquals("true", PreferenceOperations.getPreferences(app).get("swiped_pass"));

        // leaving the screen saves the passed ids
        controller.pause();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getCacheDir(), "cache_discover_pass")))) {
            assertTrue(((Collection<?>) in.readObject()).containsAll(Arrays.asList(bob.id, cy.id)));
        }
    }

    @Test
    public void choosingATargetRunsTheGuideSavesItAndResetsTheQueue() throws Exception {
        store.createUser("fb-2", "Bob Two", "male");
        store.createUser("fb-3", "Dee Three", "female");
        // With the pass already marked as done, the later pass on the last card goes through
        // without a dialog.
        PreferenceOperations.savePreference(app, "swiped_pass", "true", "Boolean");
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class,
                Navigator.getInstance().createIntent(Screen.DISCOVER)).setup().get();

        // first run: the target screen, then the guide, whose two cards are swiped away
        Intent targetIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        DiscoverTargetActivity target = Robolectric.buildActivity(DiscoverTargetActivity.class, targetIntent).setup().get();
        target.findViewById(R.id.females_target_button).performClick();
        target.findViewById(R.id.done_button).performClick();
        // The result is handed over by hand, because the two activities are built separately.
        shadowOf(activity).receiveResult(targetIntent, Activity.RESULT_OK, shadowOf(target).getResultIntent());
        Intent guideIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DiscoverGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        DiscoverGuideActivity guide = Robolectric.buildActivity(DiscoverGuideActivity.class, guideIntent).setup().get();
        settle();
        // The guide shows two cards; one like and one pass empty it and finish it.
        swipe(guide, true);
        swipe(guide, false);
        assertTrue(guide.isFinishing());
        // A cancelled result with no data still lets the screen reload its queue.
        shadowOf(activity).receiveResult(guideIntent, Activity.RESULT_CANCELED, null);

        // the target is sent and saved, and the queue starts again with only women
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.swipePanel);
        // The backend now holds the target, and only the one female user is left in the queue.
        waitFor(() -> "females".equals(me.target) && cards.getChildCount() == 1);
        settle();
        assertEquals("Dee Three", topName(activity));
        assertEquals("females", PreferenceOperations.getPreferences(app).get("discover_target"));

        // pass the last card, then reset matches from the empty panel: the passed card comes back
        swipe(activity, false);
        // Once the last card is gone, the empty panel with the reset button shows.
        View resetPanel = activity.findViewById(R.id.resetContainer);
        assertTrue(resetPanel.isShown());
        resetPanel.findViewById(R.id.resetButton).performClick();
        confirmLatestDialog();
        // After the reset, the passed card comes back into the queue.
        waitFor(() -> cards.getChildCount() == 1);
        settle();
        assertEquals("Dee Three", topName(activity));
    }
}

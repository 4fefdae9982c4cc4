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

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.database.batch.PreferenceOperations;
import com.seldeza.chinchin.model.Match;
import com.seldeza.chinchin.model.MatchUser;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.StoreState;
import com.seldeza.chinchin.ui.discover.widget.SwipeContainer;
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

/** Jobs 19 and 20: swiping discover cards, the target screen, the guide and resetting matches. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BackendStore store;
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

    private static DiscoverFragment fragment(Activity activity) {
        return (DiscoverFragment) activity.getFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String topName(DiscoverFragment fragment) {
        return ((Match) fragment.adapter.getItem(0)).getUser().getName();
    }

    /** Likes the top card if it is Cy, passes it otherwise. */
    private static void swipeTop(DiscoverFragment fragment) throws InterruptedException {
        // a refill that lands mid-swipe rebuilds the cards: swipe once the queue is settled
        waitFor(() -> !fragment.matchLoader.fetching);
        if (topName(fragment).equals("Cy Three")) {
            fragment.swipeContainer.getSwipeTouchListener().swipeLike();
        } else {
            fragment.swipeContainer.getSwipeTouchListener().swipePass();
        }
        settle();
    }

    @Test
    public void swipesLikeAndPassAfterConfirmingAndOpenCards() throws Exception {
        BackendStore.User bob = store.createUser("fb-2", "Bob Two", "male");
        BackendStore.User cy = store.createUser("fb-3", "Cy Three", "male");
        store.like(cy, me);
        PreferenceOperations.savePreference(app, "discover_target", "both", "String");

        ActivityController<DiscoverActivity> controller = Robolectric.buildActivity(DiscoverActivity.class,
                Navigator.getInstance().createIntent(Screen.DISCOVER)).setup();
        DiscoverFragment fragment = fragment(controller.get());
        waitFor(() -> fragment.adapter.getCount() == 2);

        // a tap on the card opens that user's profile
        View card = fragment.swipeContainer.getChildAt(fragment.swipeContainer.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent opened = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(topName(fragment), ((MatchUser) opened.getParcelableExtra("data")).getName());

        // like cy (who liked me) and pass bob, each first swipe confirmed in a dialog
        swipeTop(fragment);
        assertEquals(2, fragment.adapter.getCount());
        confirmLatestDialog();
        swipeTop(fragment);
        confirmLatestDialog();
        // the refill after the last card comes back empty (it may land after the reset panel showed and hide it again)
        waitFor(() -> StoreState.isMatched(store, me, cy) && !fragment.matchLoader.fetching);
        assertEquals(0, fragment.adapter.getCount());
        assertFalse(StoreState.likes(store, me, bob));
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
        PreferenceOperations.savePreference(app, "swiped_pass", "true", "Boolean");
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class,
                Navigator.getInstance().createIntent(Screen.DISCOVER)).setup().get();
        DiscoverFragment fragment = fragment(activity);

        // first run: the target screen, then the guide
        Intent targetIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        DiscoverTargetActivity target = Robolectric.buildActivity(DiscoverTargetActivity.class, targetIntent).setup().get();
        target.findViewById(R.id.females_target_button).performClick();
        target.findViewById(R.id.done_button).performClick();
        shadowOf(activity).receiveResult(targetIntent, Activity.RESULT_OK, shadowOf(target).getResultIntent());
        Intent guideIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DiscoverGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        DiscoverGuideActivity guide = Robolectric.buildActivity(DiscoverGuideActivity.class, guideIntent).setup().get();
        SwipeContainer guideCards = (SwipeContainer) guide.findViewById(R.id.swipePanel);
        guideCards.getSwipeTouchListener().swipeLike();
        settle();
        guideCards.getSwipeTouchListener().swipePass();
        settle();
        assertTrue(guide.isFinishing());
        shadowOf(activity).receiveResult(guideIntent, Activity.RESULT_CANCELED, null);

        // the target is sent and saved, and the queue starts again with only women
        waitFor(() -> "females".equals(me.target) && fragment.adapter.getCount() == 1);
        assertEquals("Dee Three", topName(fragment));
        assertEquals("females", PreferenceOperations.getPreferences(app).get("discover_target"));

        // pass the last card, then reset matches from the empty panel: the passed card comes back
        fragment.swipeContainer.getSwipeTouchListener().swipePass();
        settle();
        assertEquals(View.VISIBLE, fragment.resetPanel.getVisibility());
        fragment.resetPanel.findViewById(R.id.resetButton).performClick();
        confirmLatestDialog();
        waitFor(() -> fragment.adapter.getCount() == 1);
        assertEquals("Dee Three", topName(fragment));
    }
}

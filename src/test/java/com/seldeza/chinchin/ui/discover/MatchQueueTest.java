/*
 * Tests MatchQueue on its own, with no screen, against a backend seeded with one signed-in user
 * and twelve candidates. A listener records the size of each update and each error so the tests
 * can wait for them. The tests read the queue's matches and fetching fields to check that only one
 * fetch runs at a time, where the refill starts, and how state survives save and load.
 */
package com.seldeza.chinchin.ui.discover;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.model.Match;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

/** MatchQueue: one fetch at a time, refills at five cards left, and its two cache files. */
@RunWith(RobolectricTestRunner.class)
public class MatchQueueTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private final List<Integer> updates = new ArrayList<>();
    private final List<RetrofitError> errors = new ArrayList<>();
    /**
     * Keeps only the size of each delivered collection, which is all the count assertions need.
     */
    private final MatchQueueListener listener = new MatchQueueListener() {
        @Override public void onQueueUpdated(Collection<Match> matches) { updates.add(matches.size()); }
        @Override public void onQueueError(RetrofitError error) { errors.add(error); }
    };

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        BackendStore store = server.getStore();
        AppTestSupport.signIn(store, "fb-1", "Ann Me", "female");
        for (int i = 0; i < 12; i++) store.createUser("fb-x" + i, "User " + i, "male");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesOneBatchAtATimeAndRefillsAtFiveLeft() throws Exception {
        MatchQueue queue = new MatchQueue(app, listener);
        queue.load();
        queue.fetchMatches();
        waitFor(() -> !updates.isEmpty());
        // One fetch delivers ten of the twelve candidates.
        assertEquals(Collections.singletonList(10), updates);

        List<Match> cards = new ArrayList<>(queue.matches);
        // Four swipes leave six cards and start no fetch. The fifth leaves five, which starts the
        // refill. The refill brings the two remaining candidates, so 5 + 2 = 7.
        for (int i = 0; i < 4; i++) queue.onSwiped(cards.get(i));
        assertFalse(queue.fetching);
        queue.onSwiped(cards.get(4));
        assertTrue(queue.fetching);
        waitFor(() -> updates.size() == 2);
        assertEquals(7, queue.matches.size());
    }

    @Test
    public void theQueueAndThePassesSurviveInTheCacheFiles() throws Exception {
        MatchQueue queue = new MatchQueue(app, listener);
        queue.fetchMatches();
        waitFor(() -> !updates.isEmpty());
        Match passed = queue.matches.iterator().next();
        // The swiped card leaves matches and is remembered as passed. save() then writes both to
        // the cache files.
        queue.onSwiped(passed);
        queue.save();

        MatchQueue restored = new MatchQueue(app, listener);
        // A new queue loading the same files must hold the nine unswiped cards, must not contain
        // the passed one, and must not start a fetch on load.
        restored.load();
        assertFalse(restored.fetching);
        assertEquals(9, restored.matches.size());
        assertFalse(restored.matches.contains(passed));
    }

    @Test
    public void aFailedFetchReportsTheErrorAndAllowsTheNextOne() throws Exception {
        // Points the API client at a local port where nothing is expected to answer, so the fetch
        // fails.
        ApiClient.init("http://127.0.0.1:1");
        MatchQueue queue = new MatchQueue(app, listener);
        queue.fetchMatches();
        waitFor(() -> !errors.isEmpty());
        // A failure must clear fetching so that a later fetch can start, and must report no
        // update.
        assertFalse(queue.fetching);
        assertTrue(updates.isEmpty());
    }
}

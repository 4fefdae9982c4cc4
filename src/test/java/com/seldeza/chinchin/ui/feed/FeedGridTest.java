/*
 * Tests the hot and new grids of the main screen through HomeScreen, which provides the backend
 * store, the signed-in user, the opened activity and its pages. Setup creates 25 photos by bob in
 * order, so index 24 is the newest. Each test waits for a first page of 20, scrolls to the end to
 * load the last 5, then refreshes by calling the refresh listener directly.
 */
package com.seldeza.chinchin.ui.feed;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseRecyclerAdapter;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.main.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The hot and new photo grids of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedGridTest {
    private HomeScreen home;
    private BackendStore.User bob;
    private final List<BackendStore.Photo> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        bob = home.store.createUser("fb-2", "Bob", "male");
        for (int i = 0; i < 25; i++) {
            photos.add(home.photo(bob, "photo " + i));
        }
    }

    @After
    public void tearDown() {
        home.close();
    }

    /**
     * Looks up the Feed at an adapter position through BaseRecyclerAdapter and returns its id.
     * StoryFeedTest uses it too.
     */
    static int idAt(RecyclerView list, int position) {
        return ((Feed) ((BaseRecyclerAdapter) list.getAdapter()).getItem(position)).getId();
    }

    /**
     * Scrolls far past the end to reach the last row, then runs the main looper so the next page
     * can be requested.
     */
    static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hotGridShowsTheMostLikedFirstPagesOnScrollAndRefreshesOnPull() throws Exception {
        // Only photo 3 has a like, so it leads the hot grid. The rest follow newest first, which
        // puts photo 24 second.
        home.store.likePhoto(home.me, photos.get(3));
        home.open();
        HotFeedFragment hot = home.page(HotFeedFragment.class);
        RecyclerView grid = (RecyclerView) hot.getView().findViewById(R.id.collection_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals(photos.get(3).id, idAt(grid, 0));
        assertEquals(photos.get(24).id, idAt(grid, 1));

        scrollToEnd(grid);
        // The second page holds the remaining 5 and reports no further page, so the last item is
        // the oldest photo.
        waitFor(() -> grid.getAdapter().getItemCount() == 25);
        assertEquals(photos.get(0).id, idAt(grid, 24));
        assertFalse(hot.pageState.isHasNext());

        // A new photo with two likes must outrank photo 3's single like. The refresh also resets
        // the grid to one 20-item page.
        BackendStore.Photo liked = home.photo(bob, "liked twice");
        home.store.likePhoto(home.me, liked);
        home.store.likePhoto(bob, liked);
        // A pull on the grid's top ends in the refresh layout's listener (the support library's spinner).
        new HotRefreshListener(hot).onRefresh();
        waitFor(() -> grid.getAdapter().getItemCount() == 20 && idAt(grid, 0) == liked.id);
        assertEquals(photos.get(3).id, idAt(grid, 1));
    }

    @Test
    public void newGridShowsTheNewestFirstPagesOnScrollAndRefreshesOnPull() throws Exception {
        home.open();
        NewFeedFragment fresh = home.page(NewFeedFragment.class);
        RecyclerView grid = (RecyclerView) fresh.getView().findViewById(R.id.collection_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        // The new grid is newest first, so 20 rows run from photo 24 down to photo 5.
        assertEquals(photos.get(24).id, idAt(grid, 0));
        assertEquals(photos.get(5).id, idAt(grid, 19));

        scrollToEnd(grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 25);
        assertEquals(photos.get(0).id, idAt(grid, 24));

        BackendStore.Photo latest = home.photo(bob, "latest");
        // The grid is scrolled back to the top before the refresh, as a pull would need.
        // Afterwards the newest photo is first and the grid is back to 20 rows.
        grid.scrollBy(0, -100000);
        new NewFeedRefreshListener(fresh).onRefresh();
        waitFor(() -> grid.getAdapter().getItemCount() == 20 && idAt(grid, 0) == latest.id);
    }
}

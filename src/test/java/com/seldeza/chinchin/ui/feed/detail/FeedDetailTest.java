/*
 * Tests the photo detail screen opened from the main screen's Hot grid: it shows the caption and
 * likers, its menu reports or deletes the photo and shares an invitation, and its like button
 * updates the count. Every test seeds exactly one published photo, so openFromGrid can tap grid
 * position 0, build the detail activity from the recorded intent and wait until the header is
 * visible before asserting. Menu actions that ask first are confirmed through the latest dialog's
 * positive button. Each result is checked twice: once in the UI, and once in the backend store,
 * which the test reads directly.
 */
package com.seldeza.chinchin.ui.feed.detail;

import static com.seldeza.chinchin.AppTestSupport.idle;
import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.feed.HotFeedFragment;
import com.seldeza.chinchin.ui.main.HomeScreen;
import com.seldeza.chinchin.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A photo opened from the main screen's grid. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest {
    /**
     * Created per test; supplies the store, the signed-in user and the main screen.
     */
    private HomeScreen home;
    /**
     * Bob owns the photo in the tests that need someone else's photo.
     */
    private BackendStore.User bob;
    /**
     * Set by openFromGrid; menu and delete checks act on it.
     */
    private FeedDetailActivity detail;
    /**
     * The detail fragment, whose header holds the caption and like controls.
     */
    private FeedDetailFragment fragment;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        bob = home.store.createUser("fb-2", "Bob", "male");
    }

    @After
    public void tearDown() {
        home.close();
    }

    /** Taps the grid's only photo and opens the screen it asks for. */
    private void openFromGrid() throws Exception {
        // Opening the main screen loads the grid from the backend seeded before this call.
        MainActivity main = home.open();
        RecyclerView grid = (RecyclerView) home.page(HotFeedFragment.class).getView().findViewById(R.id.collection_view);
        // Waits for both the single item and its bound holder, since the holder is null until the
        // row is laid out.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Under Robolectric the tap only records the intent, so the detail activity is built and
        // set up from it by hand.
        detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        fragment = (FeedDetailFragment) detail.getFragmentManager().findFragmentById(R.id.fragment_container);
        // The header becomes visible once the photo's data has arrived, so the assertions after
        // this see loaded content.
        waitFor(() -> fragment.header.itemView.getVisibility() == View.VISIBLE);
    }

    private Menu menu() {
        // The options menu as the activity's shadow last created it.
        return shadowOf(detail).getOptionsMenu();
    }

    private void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the work posted by the confirm button runs before the next
        // check.
        idle();
    }

    @Test
    public void showsPhotoCaptionAndLikersAndItsMenuReportsAndInvites() throws Exception {
        // The caption is what the header must show.
        BackendStore.Photo photo = home.photo(bob, "Sunset at sea");
        // Carl is the only user who likes the photo.
        home.store.likePhoto(home.store.createUser("fb-3", "Carl", "male"), photo);
        openFromGrid();

        assertEquals("Sunset at sea", ((TextView) fragment.header.itemView.findViewById(R.id.caption)).getText().toString());
        ListView likers = (ListView) fragment.getView().findViewById(R.id.list);
        // Carl is the only liker, yet the adapter reports two rows and his is at index 1.
        assertEquals(2, likers.getAdapter().getCount());
        assertTrue(((TextView) likers.getAdapter().getView(1, null, likers).findViewById(R.id.name)).getText().toString().contains("Carl"));
        // Someone else's photo can be reported but not deleted.
        assertTrue(menu().findItem(R.id.menu_report).isVisible());
        assertFalse(menu().findItem(R.id.menu_delete).isVisible());

        shadowOf(detail).clickMenuItem(R.id.menu_report);
        confirmDialog();
        // The report reaches the store asynchronously, so the test waits for it.
        waitFor(() -> home.store.reports.size() == 1);
        // A report is stored as reporter id, photo id and the kind "photo".
        assertArrayEquals(new Object[] {home.me.id, photo.id, "photo"}, home.store.reports.get(0));

        shadowOf(detail).clickMenuItem(R.id.menu_invite_facebook);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The invitation text starts with the signed-in user's name, which HomeScreen sets to "Ann
        // Me".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ann Me invites you"));
    }

    @Test
    public void myPhotoOffersDeleteWhichRemovesItAndCloses() throws Exception {
        // The signed-in user's own photo, with an empty caption.
        BackendStore.Photo mine = home.photo(home.me, "");
        openFromGrid();
        // For one's own photo the menu is reversed: delete is shown and report is hidden.
        assertFalse(menu().findItem(R.id.menu_report).isVisible());
        assertTrue(menu().findItem(R.id.menu_delete).isVisible());

        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        confirmDialog();
        // Deleting closes the screen once the backend call returns.
        waitFor(() -> detail.isFinishing());
        // A null lookup means the store no longer has the photo.
        assertEquals(null, home.store.photo(mine.id));
    }

    @Test
    public void likeButtonTogglesTheCountAndTheStandIn() throws Exception {
        BackendStore.Photo photo = home.photo(bob, "x");
        openFromGrid();
        View likeButton = fragment.header.itemView.findViewById(R.id.like_button);
        TextView count = (TextView) fragment.header.itemView.findViewById(R.id.like_count);

        // The like count text changes as soon as the looper is drained, before the backend has
        // recorded anything; the store is checked afterwards with a wait.
        likeButton.performClick();
        idle();
        assertEquals("1", count.getText().toString());
        waitFor(() -> photo.likes.containsKey(home.me.id));
        // A second tap takes the like back, so the count returns to 0 and the store's likes map
        // empties.
        likeButton.performClick();
        idle();
        assertEquals("0", count.getText().toString());
        waitFor(() -> photo.likes.isEmpty());
    }
}

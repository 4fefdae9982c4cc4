/*
 * Tests the story feed page of the main screen, using HomeScreen and the helpers shared from
 * FeedGridTest. Each test seeds bob's photos, may mark one as a video and may set the active
 * network type, then opens the page and waits for the expected row count. Rows are reached by
 * scrolling to them and looking up their view holder. Playback uses media info registered with the
 * shadow media player and a surface handed to the row's texture view by hand. Likes, reports and
 * deletes are checked both on screen and in the backend store.
 */
package com.seldeza.chinchin.ui.feed;

import static com.seldeza.chinchin.AppTestSupport.idle;
import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static com.seldeza.chinchin.ui.feed.FeedGridTest.idAt;
import static com.seldeza.chinchin.ui.feed.FeedGridTest.scrollToEnd;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.main.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The story feed of the main screen, its video rows, likes, reports and deletes. */
@RunWith(RobolectricTestRunner.class)
public class StoryFeedTest {
    /**
     * Serves both as the photo's video URL and as the key for the media info registered in
     * showSurface.
     */
    private static final String CLIP = "http://127.0.0.1:9/clip.mp4";
    private final Context context = RuntimeEnvironment.getApplication();
    private HomeScreen home;
    private BackendStore.User bob;
    private final List<BackendStore.Photo> photos = new ArrayList<>();
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        bob = home.store.createUser("fb-2", "Bob", "male");
    }

    @After
    public void tearDown() {
        home.close();
    }

    private void seed(int count) {
        for (int i = 0; i < count; i++) {
            photos.add(home.photo(bob, "story " + i));
        }
    }

    /**
     * Makes ConnectivityManager report a connected network of the given type. That type decides
     * whether a video starts on its own.
     */
    private void onNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private FeedFragment openStories(int expected) throws Exception {
        home.open();
        FeedFragment stories = home.page(FeedFragment.class);
        list = (RecyclerView) stories.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == expected);
        return stories;
    }

    /**
     * Scrolling first gets the row bound, because a row that is not laid out has no holder and the
     * lookup returns null.
     */
    private FeedViewHolder row(int position) {
        list.scrollToPosition(position);
        idle();
        return (FeedViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The display gives the row's video view its surface. */
    private static void showSurface(FeedViewHolder row) {
        // Registers a 3000 ms clip with no preparation delay for CLIP. Robolectric creates no real
        // surface, so the test calls the texture listener itself, as the display would.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(CLIP)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        TextureView video = (TextureView) row.itemView.findViewById(R.id.video_view);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 320);
        idle();
    }

    /**
     * A down and an up 50 ms apart at (5, 5) in the view's own coordinates.
     */
    private static void tap(android.view.View view, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void doubleTap(android.view.View view) {
        // The two taps are 100 ms apart, close enough to count as one double tap.
        long t = SystemClock.uptimeMillis();
        tap(view, t);
        tap(view, t + 100);
        idle();
    }

    @Test
    public void storiesPageByLastIdAndAVideoPlaysOnWifi() throws Exception {
        seed(25);
        // Only the newest photo has a video, so the first row is the video row.
        photos.get(24).videoUrl = CLIP;
        onNetwork(ConnectivityManager.TYPE_WIFI);
        FeedFragment stories = openStories(20);
        assertEquals(photos.get(24).id, idAt(list, 0));
        assertEquals(photos.get(5).id, idAt(list, 19));

        FeedViewHolder video = row(0);
        showSurface(video);
        // On Wi-Fi the video starts as soon as its surface is available.
        assertTrue(video.isPlaying());

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(photos.get(0).id, idAt(list, 24));
        // The second request brings the last 5 and reports no further page.
        assertFalse(stories.pagination.isHasNext());
    }

    @Test
    public void videoWaitsForATapOffWifi() throws Exception {
        seed(1);
        photos.get(0).videoUrl = CLIP;
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        openStories(1);

        FeedViewHolder video = row(0);
        showSurface(video);
        // Off Wi-Fi the video does not start and no spinner shows until the video container is
        // tapped.
        assertFalse(video.isPlaying());
        assertEquals(android.view.View.GONE, video.progressBar.getVisibility());

        tap(video.videoContainer, SystemClock.uptimeMillis());
        assertTrue(video.isPlaying());
    }

    @Test
    public void likeButtonAndDoubleTapChangeTheCountOnScreenAndInTheStandIn() throws Exception {
        seed(1);
        BackendStore.Photo photo = photos.get(0);
        // bob's like makes the count start at 1, so my like shows 2.
        home.store.likePhoto(bob, photo);
        openStories(1);
        FeedViewHolder row = row(0);
        assertEquals("1", row.likeCount.getText().toString());

        // The count and the selected state change on screen right after the click, but the store
        // changes later, so the store is polled.
        row.likeButton.performClick();
        idle();
        assertEquals("2", row.likeCount.getText().toString());
        assertTrue(row.likeButton.isSelected());
        waitFor(() -> photo.likes.containsKey(home.me.id));

        row.likeButton.performClick();
        idle();
        assertEquals("1", row.likeCount.getText().toString());
        waitFor(() -> !photo.likes.containsKey(home.me.id));

        doubleTap(row.photo);
        assertEquals("2", row.likeCount.getText().toString());
        waitFor(() -> photo.likes.containsKey(home.me.id));
        // A double tap never unlikes.
        doubleTap(row.photo);
        assertEquals("2", row.likeCount.getText().toString());
        assertTrue(row.likeButton.isSelected());
        // The idle lets any pending request finish before the test checks that the like is still
        // stored.
        idle();
        assertTrue(photo.likes.containsKey(home.me.id));
    }

    @Test
    public void othersPhotoIsReportedAfterConfirmAndMyOwnIsDeletedAfterWarning() throws Exception {
        seed(1);
        BackendStore.Photo mine = home.photo(home.me, "mine");
        openStories(2);

        // My photo is newer, so it sits at row 0 and bob's is at row 1. The more button on another
        // user's photo asks for confirmation. Once confirmed, it files one report made of my id,
        // the photo id and the type, then shows the OK text as a toast.
        row(1).itemView.findViewById(R.id.more_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.dialog_title_confirm), shadowOf(confirm).getTitle());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.store.reports.size() == 1);
        assertArrayEquals(new Object[] {home.me.id, photos.get(0).id, "photo"}, home.store.reports.get(0));
        waitFor(() -> context.getString(android.R.string.ok).equals(ShadowToast.getTextOfLatestToast()));

        // My own photo gets a warning instead. Confirming removes the row at once and later
        // deletes the photo in the store, while bob's photo stays.
        row(0).itemView.findViewById(R.id.more_button).performClick();
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.dialog_title_warning), shadowOf(warning).getTitle());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> home.store.photo(mine.id) == null);
        assertEquals(photos.get(0).id, idAt(list, 0));
    }
}

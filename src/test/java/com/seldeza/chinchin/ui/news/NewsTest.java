/*
 * Checks the news screen end to end on the stub backend: two likes made in the store, Carl's on my
 * photo and then Bob's on my profile, become two unread news items on the main screen. The news
 * icon opens the list, each row's avatar or footer opens the matching user or photo screen, and
 * returning to the main screen shows the count back at 0. Robolectric only records started
 * activities, so each next screen is built by hand from the captured intent.
 */
package com.seldeza.chinchin.ui.news;

import static com.seldeza.chinchin.AppTestSupport.idle;
import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.AbstractUser;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.feed.detail.FeedDetailActivity;
import com.seldeza.chinchin.ui.main.HomeScreen;
import com.seldeza.chinchin.ui.main.MainActivity;
import com.seldeza.chinchin.ui.user.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news list opened from the main screen's news icon. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void listsNewsMarksThemReadAndOpensTheUserOrThePhoto() throws Exception {
        BackendStore.User bob = home.store.createUser("fb-2", "Bob", "male");
        BackendStore.User carl = home.store.createUser("fb-3", "Carl", "male");
        BackendStore.Photo photo = home.photo(home.me, "mine");
        home.store.likePhoto(carl, photo);
        home.store.like(bob, home.me);

        MainActivity main = home.open();
        // The count is awaited before the click, so the list opened below has both items to show.
        waitFor(() -> home.unreadNews() == 2);
        main.findViewById(R.id.action_news).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.collection_view);
        // Both rows must be laid out, not only counted, because the assertions below read row 1's
        // view holder.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // Draining the main looper lets the load finish, so the refresh spinner has settled before
        // it is checked.
        idle();
        assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.refresh)).isRefreshing());

        // Newest first: Bob's like of my profile, then Carl's like of my photo.
        RecyclerView.ViewHolder profileRow = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder photoRow = list.findViewHolderForAdapterPosition(1);
        assertTrue(((TextView) profileRow.itemView.findViewById(R.id.name)).getText().toString().contains("Bob"));
        assertTrue(((TextView) photoRow.itemView.findViewById(R.id.name)).getText().toString().contains("Carl"));

        // The avatar on Bob's row opens his profile; the user travels as a parcelable under the
        // "data" extra.
        profileRow.itemView.findViewById(R.id.avatar).performClick();
        Intent user = shadowOf(news).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(bob.id, ((AbstractUser) user.getParcelableExtra("data")).getId());

        // The footer on Carl's row opens the liked photo as a Feed under the same "data" extra;
        // idle lets the click's posted work start it.
        photoRow.itemView.findViewById(R.id.footer).performClick();
        idle();
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(photo.id, ((Feed) detail.getParcelableExtra("data")).getId());
        // The liked photo is mine: its screen offers delete, not report.
        FeedDetailActivity photoScreen = Robolectric.buildActivity(FeedDetailActivity.class, detail).setup().get();
        // Delete shown and report hidden follow from the photo's owner being the signed-in user.
        assertTrue(shadowOf(photoScreen).getOptionsMenu().findItem(R.id.menu_delete).isVisible());
        assertFalse(shadowOf(photoScreen).getOptionsMenu().findItem(R.id.menu_report).isVisible());

        // Opening the list marked all read: the main screen's count drops when it shows again.
        home.resume();
        // Polled, because the reloaded count arrives asynchronously like the first one did.
        waitFor(() -> home.unreadNews() == 0);
    }

}

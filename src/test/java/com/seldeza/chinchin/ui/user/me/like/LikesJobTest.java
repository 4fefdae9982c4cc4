/*
 * Checks the received-likes and sent-likes screens against a stub backend that each test starts
 * with a freshly signed-in user. The model copy of that user is passed into each screen's intent.
 * The list helper waits until the adapter has items and every row is laid out as a child, so view
 * holders can be looked up by position. Tests then read row names, check the lock overlay, and
 * click rows to check the profile or share intents they start.
 */
package com.seldeza.chinchin.ui.user.me.like;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.AbstractUser;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.user.UserDetailActivity;
import com.seldeza.chinchin.ui.user.me.like.receipt.ReceiptLikeActivity;
import com.seldeza.chinchin.ui.user.me.like.send.SendLikeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Who liked me, and whom I liked. */
@RunWith(RobolectricTestRunner.class)
public class LikesJobTest {
    private BackendServer server;
    private BackendStore store;
    private BackendStore.User me;
    private User meUser;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        store = server.getStore();
        me = AppTestSupport.signIn(store, "fb-1", "Ann Me", "female");
        // Model copy of the signed-in store user, needed to build each screen's intent.
        meUser = new User(me.id, me.name, me.picture);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView list(Activity activity, int id) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Waiting for every item to be a child as well, not just for a nonempty adapter, means
        // findViewHolderForAdapterPosition returns a bound row instead of null.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static String name(RecyclerView list, int position, int nameId) {
        // The name view id differs between the two screens, so the caller passes it in.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(nameId)).getText().toString();
    }

    @Test
    public void whoLikedMeLocksThoseNotLikedBackAndALockedRowAsksToShare() throws Exception {
        BackendStore.User bob = store.createUser("fb-2", "Bob Two", "male");
        BackendStore.User cy = store.createUser("fb-3", "Cy Three", "male");
        store.like(bob, me);
        store.like(cy, me);
        store.like(me, cy);
        Activity activity = Robolectric.buildActivity(ReceiptLikeActivity.class, ReceiptLikeActivity.createIntent(meUser)).setup().get();
        RecyclerView list = list(activity, R.id.collectionView);
        AppTestSupport.idle();
        // Loading has finished, so the refresh spinner is off.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout__)).isRefreshing());

        assertEquals(2, list.getAdapter().getItemCount());
        // The unreciprocated row comes first and shows a placeholder title in place of a name,
        // with the blur overlay visible; cy's row shows the name and no overlay.
        assertEquals(activity.getString(R.string.title__deductible), name(list, 0, R.id.tv__like_user___name));
        assertEquals("Cy Three", name(list, 1, R.id.tv__like_user___name));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overlay__like_user__blurred).isShown());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.overlay__like_user__blurred).isShown());

        // An unlocked row opens the profile, and the user is sent under the "data" extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(cy.id, ((AbstractUser) profile.getParcelableExtra("data")).getId());

        // A locked row asks in a dialog; confirming it starts a chooser that wraps an ACTION_SEND
        // intent, not a profile.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void whomILikedListsThemAndOpensTheirProfiles() throws Exception {
        BackendStore.User bob = store.createUser("fb-2", "Bob Two", "male");
        BackendStore.User cy = store.createUser("fb-3", "Cy Three", "male");
        store.like(me, bob);
        store.like(me, cy);
        Activity activity = Robolectric.buildActivity(SendLikeActivity.class, SendLikeActivity.newIntent(meUser)).setup().get();
        RecyclerView list = list(activity, R.id.like_collection);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bob Two", name(list, 0, R.id.user_name));
        assertEquals("Cy Three", name(list, 1, R.id.user_name));
        // Clicking the second row opens cy's profile.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(cy.id, ((AbstractUser) profile.getParcelableExtra("data")).getId());
    }
}

/*
 * Tests the contacts screen of the message activity end to end against the backend: matched users,
 * friends and phone contacts appear in sections, a matched user opens a chat, and a phone contact
 * leads to an invitation. Phone contacts come from a content provider registered under the
 * contacts authority, which serves whatever rows the test puts in its static list. Rows on screen
 * are found by walking the view tree for name views, and each row is the parent of its name view.
 */
package com.seldeza.chinchin.ui.message.contacts;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.model.LayerConversation;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.message.MessageActivity;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Matched users, friends and phone contacts; a chat or an invitation. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {
    /**
     * Only the backend runs here; no messaging server and no main screen are needed.
     */
    private BackendServer server;
    private BackendStore store;
    private BackendStore.User me;

    /** The phone's contacts as the contacts provider hands them out: _ID, DISPLAY_NAME, HAS_PHONE_NUMBER. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates sees rows the test adds; cleared in
         * setUp so rows from one test do not leak into the next.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The rows are added as they are, so their values must line up with the projection the
            // app asks for; selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) cursor.addRow(row);
            return cursor;
        }
        /**
         * Only query is used; the other operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        store = server.getStore();
        me = AppTestSupport.signIn(store, "fb-1", "Ann Me", "female");
        // Cleared before the provider is registered, so the first query sees only this test's
        // rows.
        PhoneContacts.ROWS.clear();
        // Registering under the contacts authority makes the app's contact queries reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The rows in screen order: the parents of the name views. */
    private static void collectRows(View view, List<View> rows) {
        // A name view's parent is the whole row, the view that takes the clicks.
        if (view.getId() == R.id.contact_user_name) {
            rows.add((View) view.getParent());
        }
        // Depth-first, so rows come out in screen order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectRows(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.contact_user_name)).getText().toString());
        return names;
    }

    @Test
    public void listsMatchesFriendsAndPhoneContactsThenChatsOrInvites() throws Exception {
        BackendStore.User ben = store.createUser("fb-2", "Ben Two", "male");
        BackendStore.User fay = store.createUser("fb-3", "Fay Three", "female");
        // Likes in both directions make Ben a match.
        store.like(ben, me);
        store.like(me, ben);
        // Fay is only a friend, which puts her in the second section.
        store.addFriend(me, fay);
        // Zed has a phone number and Amy does not, and Zed is added first.
        PhoneContacts.ROWS.add(new Object[] {1, "Zed Phone", 1});
        PhoneContacts.ROWS.add(new Object[] {2, "Amy Phone", 0});

        Activity activity = Robolectric.buildActivity(MessageActivity.class,
                Navigator.getInstance().createIntent(Screen.MESSAGE)).setup().get();
        View scroll = activity.findViewById(R.id.message_contacts_scrollview);
        List<View> rows = new ArrayList<>();
        // The rows are collected again on every poll, since the sections fill asynchronously; four
        // rows means every source has loaded.
        waitFor(() -> {
            rows.clear();
            collectRows(scroll, rows);
            return rows.size() == 4;
        });
        // Matched user, then friend, then phone contacts sorted by name, so Amy comes before Zed
        // even though she was added after him and has no number.
        assertEquals(Arrays.asList("Ben Two", "Fay Three", "Amy Phone", "Zed Phone"), names(rows));

        rows.get(0).performClick();
        // A matched row starts the conversation screen directly.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation goes to the tapped user's backend id.
        assertEquals(ben.id, ((LayerConversation) chat.getParcelableExtra("data")).getTargetUsers().get(0).getId());

        // A phone contact row first asks for confirmation in a dialog.
        rows.get(2).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        // The started intent wraps an ACTION_SEND share, which is the invitation.
        assertEquals(Intent.ACTION_SEND, ((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}

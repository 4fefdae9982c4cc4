/*
 * Tests the conversation list of the message screen against real chat clients. Bob and Cy each
 * send the signed-in user one message, and the app's client reconnects to sync both. The test then
 * checks Bob's row for his last message, deletes his conversation with a long press, and confirms
 * it is gone on both sides. After chatting with Cy and returning to the list, Bob's conversation
 * must not come back.
 */
package com.seldeza.chinchin.ui.message.layer;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calroto.sdk.LayerClient;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.ui.main.HomeScreen;
import com.seldeza.chinchin.ui.message.MessageActivity;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The conversation list names the other user and shows the last message; a long press deletes for good. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    /**
     * Supplies the servers, the signed-in user and the authenticated app client.
     */
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    @After
    public void tearDown() {
        home.close();
    }

    /** The last message shown on the row titled with the user's name. */
    private static String lastMessage(RecyclerView list, String name) {
        // Reads the message view of the row whose title is the given name.
        return ((TextView) row(list, name).findViewById(R.id.message)).getText().toString();
    }

    /**
     * Searches only the rows attached to the RecyclerView, so a row that has not been laid out is
     * reported as missing.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.titlej)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails as an assertion, not with a null pointer.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsTheConversationWithNameAndLastMessageAndDeletesIt() throws Exception {
        // Bob's client is kept so the test can later check that the deletion reached him.
        LayerClient b = ChatSupport.sendFrom(home.store.createUser("fb-2", "Bob", "male"), home.me, "hi Ann");
        ChatSupport.sendFrom(home.store.createUser("fb-3", "Cy", "male"), home.me, "hey");
        LayerClient a = LayerManager.getInstance().getClient();
        // Reconnecting syncs the app's client with both new conversations.
        ChatSupport.reconnect(a);
        waitFor(() -> a.getConversations().size() == 2);

        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, Navigator.getInstance().createIntent(Screen.MESSAGE)).setup();
        MessageActivity activity = controller.get();
        // Finds the message screen's conversation list page among its fragments.
        android.app.Fragment page = activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof ConversationListFragment).findFirst().get();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycler);
        // Two attached rows means both conversations are bound.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("hi Ann", lastMessage(list, "Bob"));

        row(list, "Bob").performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first item in the long-press dialog deletes the conversation.
        shadowOf(dialog).clickOnItem(0);
        // The deletion has to appear both in the app's client and in the list's adapter.
        waitFor(() -> a.getConversations().size() == 1 && list.getAdapter().getItemCount() == 1);
        // After Bob's client reconnects it must have no conversations, so the deletion applies to
        // every participant.
        ChatSupport.reconnect(b);
        waitFor(() -> b.getConversations().isEmpty());

        // Into Cy's chat, a message, and back: the deleted chat stays gone.
        row(list, "Cy").performClick();
        // The chat activity is built by hand from the intent the row click recorded.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.chat_send_input)).setText("hi Cy");
        chat.findViewById(R.id.chat_send_view).performClick();
        // Pausing and resuming the message screen stands for coming back from the chat.
        controller.pause().resume();
        // A single row with Cy's new message shows that sending refreshed the list and that Bob's
        // deleted conversation did not return.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "hi Cy".equals(lastMessage(list, "Cy")));
    }
}

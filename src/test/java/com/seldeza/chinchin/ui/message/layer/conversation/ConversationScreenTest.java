/*
 * Drives a live chat between two clients: Bob's client sends to me, then the test opens
 * ConversationActivity for me and Bob and follows messages both ways. Each step polls a condition
 * instead of sleeping a fixed time, because delivery, read marking and typing arrive by push from
 * the other client. The order matters: my unread count must reach 1 before the screen opens, so
 * its later drop to 0 can only come from the screen marking the message read. Bob's typing
 * listener is registered before the text is set, so the indicator sent while typing is caught.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.main.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The conversation screen shows the other user's message, marks it read, types and sends; all live. */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest {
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
    public void showsReadsTypesAndSends() throws Exception {
        BackendStore.User bob = home.store.createUser("fb-2", "Bob", "male");
        // Layer user ids are the backend ids as strings, as the recipient-status lookup for Bob
        // below also shows; Bob's client reports me by this id in typing and read receipts.
        String annId = String.valueOf(home.me.id);
        LayerClient b = ChatSupport.sendFrom(bob, home.me, "hi Ann");
        LayerClient a = LayerManager.getInstance().getClient();
        // Both devices stay connected: what each sends reaches the other by push.
        waitFor(() -> LayerMessageUtils.getUnreadCount(a) == 1L);

        // The intent pairs my own Layer user, read from the account, with Bob built from his store
        // record, so the screen opens the conversation that Bob's message created.
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, ConversationActivity.createIntentForUsers(
                new AccountHelper(RuntimeEnvironment.getApplication()).getLayerUser(), new LayerUser(bob.id, bob.name, bob.picture))).setup().get();
        ConversationFragment fragment = (ConversationFragment) activity.getFragmentManager().findFragmentById(R.id.frag_message_conversation);
        waitFor(() -> fragment.adapter.getItemCount() == 1);
        assertEquals("hi Ann", LayerMessageUtils.getMessageText(fragment.adapter.getItemAt(0).getMessage()));
        // isMine false marks Bob's message as received, not sent by me.
        assertFalse(fragment.adapter.getItemAt(0).isMine());
        waitFor(() -> LayerMessageUtils.getUnreadCount(a) == 0L);

        List<String> typing = new ArrayList<>();
        b.registerTypingIndicator((client, conversation, userId, indicator) -> typing.add(userId));
        ((EditText) activity.findViewById(R.id.chat_send_input)).setText("hello Bob");
        activity.findViewById(R.id.chat_send_view).performClick();
        waitFor(() -> fragment.adapter.getItemCount() == 2);
        assertTrue(fragment.adapter.getItemAt(1).isMine());
        // Waits for Bob's client to confirm delivery before the row's status text, which reflects
        // that status, is checked.
        waitFor(() -> fragment.adapter.getItemAt(1).getMessage().getRecipientStatus(String.valueOf(bob.id)) == Message.RecipientStatus.DELIVERED);
        // My row shows how far the message got.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.conversation_list);
        waitFor(() -> {
            TextView status = (TextView) list.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.message_item_received).findViewById(R.id.message_item_recipient);
            // Either word passes, since the status can move on from Delivered to Read before the
            // poll sees the row.
            return status.isShown() && status.getText().toString().matches("Delivered|Read");
        });
        // Bob's side must hold both messages, have seen my typing, and show the first message in
        // his list as read by me, which proves the earlier read marking reached him.
        waitFor(() -> b.getMessages(b.getConversations().get(0)).size() == 2 && typing.contains(annId)
                && b.getMessages(b.getConversations().get(0)).get(0).getRecipientStatus(annId) == Message.RecipientStatus.READ);
        assertEquals("hello Bob", LayerMessageUtils.getMessageText(b.getConversations().get(0).getLastMessage()));
    }
}

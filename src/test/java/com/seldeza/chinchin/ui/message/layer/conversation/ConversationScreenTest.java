package com.seldeza.chinchin.ui.message.layer.conversation;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.MessagingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 28: the conversation screen shows the other user's message, marks it read, types and sends. */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest {
    private BackendServer backend;
    private MessagingServer messaging;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        messaging = ChatSupport.startMessaging();
    }

    @After
    public void tearDown() {
        messaging.stop();
        backend.stop();
    }

    @Test
    public void showsReadsTypesAndSends() throws Exception {
        BackendStore.User bob = backend.getStore().createUser("fb-2", "Bob", "male");
        BackendStore.User ann = AppTestSupport.signIn(backend.getStore(), "fb-1", "Ann", "female");
        String annId = String.valueOf(ann.id);
        LayerClient b = ChatSupport.otherDevice(String.valueOf(bob.id));
        MessageQueryController fromBob = new MessageQueryController(b);
        fromBob.setCurrentUser(new LayerUser(bob.id, bob.name, bob.picture));
        fromBob.addParticipant(new LayerUser(ann.id, ann.name, ann.picture));
        fromBob.sendText("hi Ann");
        waitFor(() -> b.getConversations().size() == 1 && b.getConversations().get(0).getLastMessage() != null
                && b.getConversations().get(0).getLastMessage().getRecipientStatus(annId) == Message.RecipientStatus.SENT);
        LayerClient a = ChatSupport.authenticateAppClient();
        waitFor(() -> LayerMessageUtils.getUnreadCount(a) == 1L);

        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, ConversationActivity.createIntentForUsers(
                new AccountHelper(RuntimeEnvironment.getApplication()).getLayerUser(), new LayerUser(bob.id, bob.name, bob.picture))).setup().get();
        ConversationFragment fragment = (ConversationFragment) activity.getFragmentManager().findFragmentById(R.id.frag_message_conversation);
        waitFor(() -> fragment.adapter.getItemCount() == 1);
        assertEquals("hi Ann", LayerMessageUtils.getMessageText(fragment.adapter.getItemAt(0).getMessage()));
        assertFalse(fragment.adapter.getItemAt(0).isMine());
        waitFor(() -> LayerMessageUtils.getUnreadCount(a) == 0L);

        List<String> typing = new ArrayList<>();
        b.registerTypingIndicator((client, conversation, userId, indicator) -> typing.add(userId));
        ((EditText) activity.findViewById(R.id.chat_send_input)).setText("hello Bob");
        activity.findViewById(R.id.chat_send_view).performClick();
        waitFor(() -> fragment.adapter.getItemCount() == 2);
        assertTrue(fragment.adapter.getItemAt(1).isMine());
        waitFor(() -> fragment.adapter.getItemAt(1).getMessage().getRecipientStatus(String.valueOf(bob.id)) == Message.RecipientStatus.SENT);

        ChatSupport.reconnect(b);
        waitFor(() -> b.getMessages(b.getConversations().get(0)).size() == 2 && typing.contains(annId)
                && b.getMessages(b.getConversations().get(0)).get(0).getRecipientStatus(annId) == Message.RecipientStatus.READ);
        assertEquals("hello Bob", LayerMessageUtils.getMessageText(b.getConversations().get(0).getLastMessage()));
    }
}

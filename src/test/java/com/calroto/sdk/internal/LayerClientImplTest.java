package com.calroto.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.LayerObject;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.query.CompoundPredicate;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LayerClientImplTest {
    private LayerClientImpl client;
    private final List<LayerChange> changes = new ArrayList<LayerChange>();

    @Before
    public void setUp() {
        client = (LayerClientImpl) LayerClient.newInstance(RuntimeEnvironment.getApplication(), "test-app", new LayerClient.Options());
        client.onAuthenticated("1");
        client.registerEventListener(new LayerChangeEventListener.MainThread() {
            @Override
            public void onEventMainThread(LayerChangeEvent event) {
                changes.addAll(event.getChanges());
            }
        });
    }

    /** Runs posted main-thread work until the condition holds (background work runs on its own thread). */
    private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private Message send(Conversation conversation, String text) throws Exception {
        Message message = client.newMessage(new MessageOptions().pushNotificationMessage("A: " + text), client.newMessagePart(text));
        conversation.send(message);
        return message;
    }

    @Test
    public void sentMessageIsStoredListedByQueryAndReported() throws Exception {
        Conversation conversation = client.newConversation(Arrays.asList("2"));
        final Message message = send(conversation, "hi");
        await(() -> !changes.isEmpty());

        List<Conversation> conversations = client.getConversations();
        assertEquals(1, conversations.size());
        assertSame(conversation, conversations.get(0));
        assertEquals(Arrays.asList("1", "2"), sorted(conversation.getParticipants()));
        assertEquals("hi", text(conversation.getLastMessage()));
        assertEquals(Collections.singletonList(message), client.getMessages(conversation));
        assertEquals(Message.RecipientStatus.READ, message.getRecipientStatus("1"));
        assertEquals(Message.RecipientStatus.PENDING, message.getRecipientStatus("2"));

        Query<Conversation> query = Query.builder(Conversation.class)
                .predicate(new Predicate(Conversation.Property.PARTICIPANTS, Predicate.Operator.EQUAL_TO, Collections.singleton("2"))).build();
        assertEquals(Collections.singletonList(conversation), client.executeQuery(query, Query.ResultType.OBJECTS));
        // The same users get the same conversation back.
        assertSame(conversation, client.newConversation(Arrays.asList("2")));

        boolean messageInserted = false;
        for (LayerChange change : changes) {
            messageInserted |= change.getChangeType() == LayerChange.Type.INSERT && change.getObject() == message;
        }
        assertTrue(messageInserted);
        // Stored: a second client of the same user reads it back from the database.
        LayerClientImpl other = (LayerClientImpl) LayerClient.newInstance(RuntimeEnvironment.getApplication(), "test-app", new LayerClient.Options());
        other.onAuthenticated("1");
        assertEquals("hi", text(other.getConversations().get(0).getLastMessage()));
    }

    @Test
    public void unreadCountFallsWhenIncomingMessageIsMarkedRead() throws Exception {
        ConversationImpl conversation = (ConversationImpl) client.newConversation(Arrays.asList("2"));
        send(conversation, "hello");
        await(() -> !changes.isEmpty());
        assertEquals(0L, unread(null));

        // A message from user 2 as sync stores it.
        MessagePartImpl part = new MessagePartImpl(null, "text/plain", "hey".getBytes("UTF-8"));
        MessageImpl incoming = new MessageImpl(null, new MessageOptions(), Collections.singletonList(part));
        incoming.setId(MessageImpl.newId(UUID.randomUUID()));
        incoming.setConversation(conversation);
        incoming.setConversationDatabaseId(conversation.getDatabaseId());
        incoming.setSender("2", null);
        incoming.setSentAt(new Date());
        incoming.setPosition(2);
        incoming.setRecipientStatus("1", Message.RecipientStatus.DELIVERED, null);
        incoming.prepareForSend();
        client.getDatabase().persistMessage(incoming);

        assertEquals(1L, unread(null));
        assertEquals(1L, unread(conversation));

        Message live = client.getMessages(conversation).get(1);
        changes.clear();
        live.markAsRead();
        await(() -> !changes.isEmpty());
        assertEquals(0L, unread(null));
        assertEquals(LayerObject.Type.MESSAGE, changes.get(0).getObjectType());
        assertEquals(LayerChange.Type.UPDATE, changes.get(0).getChangeType());
    }

    private static String text(Message message) throws Exception {
        return new String(message.getMessageParts().get(0).getData(), "UTF-8");
    }

    /** The unread count as the app's badge asks for it. */
    private long unread(Conversation conversation) {
        Predicate unread = new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true);
        Predicate predicate = conversation == null ? unread : new CompoundPredicate(CompoundPredicate.Type.AND, Arrays.asList(
                new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, conversation.getId()), unread));
        return client.executeQueryForCount(Query.builder(Message.class).predicate(predicate).build());
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<String>(list);
        Collections.sort(copy);
        return copy;
    }
}

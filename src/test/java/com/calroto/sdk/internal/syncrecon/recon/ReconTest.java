package com.calroto.sdk.internal.syncrecon.recon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.calroto.sdk.internal.messaging.ChangeableForegroundCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.syncrecon.SyncRecon$Contract;
import com.calroto.sdk.internal.syncrecon.SyncRecon$Results;
import com.calroto.sdk.internal.syncrecon.SyncRecon$Type;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReconTest {
    final SyncPersistence persistence = new SyncPersistence(RuntimeEnvironment.getApplication(), "recon.db");
    final ChangeableForegroundCache cache = new ChangeableForegroundCache(null, persistence);
    final SyncRecon$Contract contract = new SyncRecon$Contract(SyncRecon$Type.NORMAL_PRIORITY_SYNCRECON, 0, "app",
            null, persistence, () -> cache, null, null, null);

    EventRecord message(UUID stream, int seq, String creator, String text) {
        EventRecord event = new EventRecord();
        event.type = Event.Type.MESSAGE;
        event.setUuid(UUID.randomUUID());
        event.setStreamId(stream);
        event.sequence = seq;
        event.creatorId = creator;
        event.timestamp = 1000L * seq;
        event.contents = Collections.singletonList(new Content("text/plain", text.getBytes()));
        return event;
    }

    @Test
    public void remoteStreamWithEventsBecomesConversationWithMessages() {
        UUID streamId = UUID.randomUUID();
        StreamRecord stream = new StreamRecord();
        stream.setUuid(streamId);
        stream.members = new HashSet<>(Arrays.asList("ann", "bob"));
        stream.sequence = 2;
        persistence.insertStream(stream);
        assertEquals(Arrays.asList(1, 2), persistence.getMissingEventSequences().get(streamId));
        persistence.saveEvents(Arrays.asList(message(streamId, 1, "ann", "hello"), message(streamId, 2, "bob", "hi ann")));

        SyncRecon$Results results = new SyncRecon$Results();
        contract.setTransaction(cache.beginTransaction(ChangeableTransaction.Type.INBOUND_RECON));
        SQLiteDatabase db = persistence.openDatabaseTransaction();
        try {
            InboundRecon.reconcile(contract, results, db, false);
            db.setTransactionSuccessful();
        } finally {
            persistence.closeDatabaseTransaction(db);
        }

        List<ConversationImpl> conversations = persistence.getConversations();
        assertEquals(1, conversations.size());
        ConversationImpl conversation = conversations.get(0);
        assertEquals(ConversationImpl.newId(streamId), conversation.getId());
        assertEquals(new HashSet<>(Arrays.asList("ann", "bob")), new HashSet<>(conversation.getParticipants()));
        List<MessageImpl> messages = persistence.getMessages(conversation);
        assertEquals(2, messages.size());
        assertEquals("bob", messages.get(1).getSender().getUserId());
        assertArrayEquals("hello".getBytes(), messages.get(0).getMessagePartImpls().get(0).getData());
        assertTrue(contract.getChanges().contains(conversation.getDatabaseId()));
        assertEquals(3, contract.getTransaction().getChanges().size());
        assertTrue(persistence.getMissingEventSequences().isEmpty());
        assertTrue(results.getUuidCounts().get().get(streamId) == -1);
    }

    @Test
    public void localConversationAndMessageBecomeStreamToCreateAndEventToPost() {
        ConversationImpl conversation = new ConversationImpl(null, Arrays.asList("ann", "bob"));
        persistence.persistConversation(conversation);
        MessageImpl message = new MessageImpl(null, null, Collections.singletonList(new MessagePartImpl(null, "text/plain", "yo".getBytes())));
        message.setConversation(conversation);
        message.setSender("ann", null);
        message.prepareForSend();
        persistence.persistMessage(message);

        OutboundRecon.reconcile(contract);

        List<StreamRecord> toCreate = persistence.getStreamsToCreate();
        assertEquals(1, toCreate.size());
        assertEquals(new HashSet<>(Arrays.asList("ann", "bob")), toCreate.get(0).members);
        assertTrue(persistence.getEventsToPost().isEmpty());

        StreamRecord created = new StreamRecord();
        UUID streamId = UUID.randomUUID();
        created.setUuid(streamId);
        created.setDatabaseId(toCreate.get(0).getDatabaseId());
        persistence.insertOrMergeStream(created, true);
        List<EventRecord> toPost = persistence.getEventsToPost();
        assertEquals(1, toPost.size());
        EventRecord event = toPost.get(0);
        assertEquals(streamId, event.getStreamId());
        assertEquals(Event.Type.MESSAGE, event.type);
        assertEquals(UUID.fromString(message.getId().getLastPathSegment()), event.getUuid());
        assertArrayEquals("yo".getBytes(), event.contents.get(0).getValue());

        event.sequence = 1;
        persistence.updateEvent(event);
        assertTrue(persistence.getEventsToPost().isEmpty());
        assertTrue(persistence.getMissingEventSequences().isEmpty());
    }

    @Test
    public void messageWaitsForItsUploadAndThenGoesByUrl() {
        ConversationImpl conversation = new ConversationImpl(null, Arrays.asList("ann", "bob"));
        persistence.persistConversation(conversation);
        MessagePartImpl photo = new MessagePartImpl(null, "image/jpeg", new byte[4096]);
        photo.setTransferStatus(MessagePart.TransferStatus.UPLOADING);
        MessageImpl message = new MessageImpl(null, null, Collections.singletonList(photo));
        message.setConversation(conversation);
        message.prepareForSend();
        persistence.persistMessage(message);
        StreamRecord created = new StreamRecord();
        created.setUuid(UUID.randomUUID());

        OutboundRecon.reconcile(contract);
        created.setDatabaseId(persistence.getStreamsToCreate().get(0).getDatabaseId());
        persistence.insertOrMergeStream(created, true);
        assertTrue(persistence.getEventsToPost().isEmpty());

        photo.setUrl("http://127.0.0.1/content/1");
        photo.setTransferStatus(MessagePart.TransferStatus.COMPLETE);
        persistence.persistMessagePart(photo);
        OutboundRecon.reconcile(contract);
        Content content = persistence.getEventsToPost().get(0).contents.get(0);
        assertEquals("http://127.0.0.1/content/1", content.url);
        assertEquals(null, content.value);
    }
}

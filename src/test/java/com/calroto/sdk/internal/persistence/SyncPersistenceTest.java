package com.calroto.sdk.internal.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.messaging.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncPersistenceTest {
    final SyncPersistence persistence = new SyncPersistence(RuntimeEnvironment.getApplication(), "sync.db");

    MessageImpl send(ConversationImpl conversation, String sender, String text) {
        MessageImpl message = new MessageImpl(null, null, Collections.singletonList(new MessagePartImpl(null, "text/plain", text.getBytes())));
        message.setConversation(conversation);
        message.setSender(sender, null);
        message.setRecipientStatus("bob", Message.RecipientStatus.SENT, null);
        message.prepareForSend();
        persistence.persistMessage(message);
        return message;
    }

    @Test
    public void storesAndLoadsConversationsMessagesAndParts() {
        ConversationImpl conversation = new ConversationImpl(null, Arrays.asList("ann", "bob"));
        persistence.persistConversation(conversation);
        send(conversation, "ann", "first");
        MessageImpl second = send(conversation, "ann", "second");

        ConversationImpl loaded = persistence.getConversation(conversation.getId());
        assertEquals(Arrays.asList("ann", "bob"), loaded.getParticipants());
        assertEquals(second.getId(), loaded.getLastMessage().getId());
        List<MessageImpl> messages = persistence.getMessages(loaded);
        assertEquals(2, messages.size());
        assertEquals(2, messages.get(1).getPosition());
        assertEquals("ann", messages.get(1).getSender().getUserId());
        assertEquals(Message.RecipientStatus.SENT, messages.get(1).getRecipientStatus("bob"));
        MessagePartImpl part = messages.get(0).getMessagePartImpls().get(0);
        assertEquals("text/plain", part.getMimeType());
        assertArrayEquals("first".getBytes(), part.getData());
        assertArrayEquals("second".getBytes(), persistence.getMessagePart(second.getMessagePartImpls().get(0).getId()).getData());
        assertEquals(2, persistence.getUnreadCount("bob"));
        messages.get(0).setRecipientStatus("bob", Message.RecipientStatus.READ, null);
        persistence.persistMessage(messages.get(0));
        assertEquals(1, persistence.getUnreadCount("bob"));
        assertEquals(Message.RecipientStatus.READ, persistence.getMessage(messages.get(0).getId()).getRecipientStatus("bob"));
    }

    @Test
    public void removedParticipantAndDeletedMessageAreGone() {
        ConversationImpl conversation = new ConversationImpl(null, Arrays.asList("ann", "bob"));
        persistence.persistConversation(conversation);
        MessageImpl message = send(conversation, "ann", "hi");
        conversation.setParticipants(Collections.singletonList("ann"));
        persistence.persistConversation(conversation);
        persistence.deleteMessage(message.getDatabaseId());

        ConversationImpl loaded = persistence.getConversation(conversation.getId());
        assertEquals(Collections.singletonList("ann"), loaded.getParticipants());
        assertNull(loaded.getLastMessage());
        assertNull(persistence.getMessage(message.getId()));
    }

    @Test
    public void schemaMigratesOnceAndReopens() {
        persistence.close();
        SyncPersistence reopened = new SyncPersistence(RuntimeEnvironment.getApplication(), "sync.db");
        SQLiteDatabase db = reopened.getDatabase();
        try {
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM schema_migrations", null);
            c.moveToFirst();
            assertEquals(new CodeMigrationDataSource().getMigrations().size(), c.getInt(0));
            c.close();
            c = db.rawQuery("SELECT type, request_client_id FROM streams", null);
            c.close();
            c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'trigger' AND name LIKE 'track_updates_of_%distinct'", null);
            assertTrue(c.moveToFirst());
            assertEquals("track_updates_of_stream_distinct", c.getString(0));
            assertFalse(c.moveToNext());
            c.close();
        } finally {
            reopened.endTransaction(db);
        }
    }

    @Test
    public void failedWriteReportsPersistenceFailureAndKeepsStoredRows() {
        ConversationImpl conversation = new ConversationImpl(null, Collections.singletonList("ann"));
        persistence.persistConversation(conversation);
        ConversationImpl twin = new ConversationImpl(null, Collections.singletonList("bob"));
        twin.setId(conversation.getId());
        try {
            persistence.persistConversation(twin);
            fail();
        } catch (LayerException e) {
            assertEquals(LayerException.Type.DEVICE_PERSISTENCE_FAILURE, e.getType());
        }
        assertEquals(1, persistence.getConversations().size());
        assertEquals(Collections.singletonList("ann"), persistence.getConversation(conversation.getId()).getParticipants());
    }

    @Test
    public void blocksWaitForTheServerUntilMarkedSynced() {
        persistence.persistBlock("eve", false);
        persistence.persistUnblock("dan", false);
        assertEquals(Collections.singletonList("eve"), persistence.getPendingBlockedUserIds());
        assertEquals(Collections.singletonList("dan"), persistence.getPendingUnblockedUserIds());
        persistence.markBlockSynced("eve");
        persistence.markUnblockSynced("dan");
        assertTrue(persistence.getPendingBlockedUserIds().isEmpty());
        assertTrue(persistence.getPendingUnblockedUserIds().isEmpty());
    }
}

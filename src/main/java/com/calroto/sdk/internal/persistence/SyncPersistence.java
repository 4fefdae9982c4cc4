/*
 * Exposes one SQLite database to the messaging models and to the sync, push, last-message and
 * read-count services. Most methods wrap a helper call or an operation object in perform. perform
 * opens the writable database, begins a transaction and runs the work, marking success only if the
 * work returned, and it maps SQLite errors to a LayerException. Some methods instead take a
 * SQLiteDatabase from the caller and run inside whatever transaction that caller holds, such as
 * one from getDatabase. DBPool opens the file on the first transaction, which is also when the
 * schema is created and migrations run.
 */
package com.calroto.sdk.internal.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.persistence.sync.Helper;
import com.calroto.sdk.internal.persistence.sync.Helper$MessagePartPath;
import com.calroto.sdk.internal.persistence.sync.Load;
import com.calroto.sdk.internal.persistence.sync.Persist;
import com.calroto.sdk.internal.syncrecon.recon.InboundRecon$Persistence;
import com.calroto.sdk.internal.syncrecon.recon.OutboundRecon$Persistence;
import com.calroto.sdk.internal.syncrecon.services.LastMessageService$Persistence;
import com.calroto.sdk.internal.syncrecon.services.ReadcountService$Persistence;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.StreamRecord;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The SDK's SQLite store: conversations, messages and parts on the local side, streams and events
 * on the synced side. Every public operation runs in its own transaction, which commits when the
 * operation returns and rolls back when it throws.
 */
public class SyncPersistence implements OutboundRecon$Persistence, InboundRecon$Persistence, SyncMaster.Persistence,
        LastMessageService$Persistence, ReadcountService$Persistence {

    /**
     * Set before the pool is built, since PersistenceSnapshot is handed this object while the pool
     * is being constructed.
     */
    protected Context context;
    protected String databaseName;
    protected String[] schema;
    protected CodeMigrationDataSource callbacks;
    private final DBPool pool;

    public SyncPersistence(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
        this.schema = DBPool.SCHEMA;
        this.callbacks = new CodeMigrationDataSource();
        // SQLiteOpenHelper does not open the file here; the first getWritableDatabase call creates
        // or migrates it.
        this.pool = new DBPool(new PersistenceSnapshot(this));
    }

    public void close() {
        // Closes the helper's open database; a later operation reopens it through
        // getWritableDatabase.
        pool.close();
    }

    /** Runs the work (an Operation, ResultOperation, ResultTransaction or Transaction) in one transaction and hands back its result. */
    private Object perform(Object work) {
        // Opened outside the try, so a failure opening the file or running a migration reaches the
        // caller as thrown, without the LayerException wrapping and with no transaction to end.
        SQLiteDatabase db = openDatabaseTransaction();
        try {
            // Dispatches on the work's type in this order; anything that is not one of the first
            // three is cast to Transaction and fails with ClassCastException if it is not one
            // either.
            Object result = work instanceof Operation ? ((Operation<?>) work).execute(db)
                    : work instanceof ResultOperation ? ((ResultOperation<?>) work).execute(db)
                    : work instanceof ResultTransaction ? ((ResultTransaction) work).execute(db) : ((Transaction<?>) work).execute(db);
            // Reached only when the work returned; any exception skips it, so endTransaction in
            // finally rolls the work back.
            db.setTransactionSuccessful();
            return result;
        } catch (android.database.SQLException e) {
            // Only android.database.SQLException and its subclasses are wrapped as
            // DEVICE_PERSISTENCE_FAILURE; other runtime exceptions pass through unchanged.
            throw new LayerException(LayerException.Type.DEVICE_PERSISTENCE_FAILURE, e.getMessage(), e);
        } finally {
            closeDatabaseTransaction(db);
        }
    }

    /** The writable database with a transaction begun; end it with endTransaction. */
    public SQLiteDatabase getDatabase() {
        // Never marks the transaction successful, so endTransaction rolls back the work done on
        // the returned database unless the caller calls setTransactionSuccessful first.
        return openDatabaseTransaction();
    }

    public void endTransaction(SQLiteDatabase db) {
        // A null database is ignored, so a caller can end in finally even when getDatabase threw.
        if (db != null) closeDatabaseTransaction(db);
    }

    @Override
    public SQLiteDatabase openDatabaseTransaction() {
        SQLiteDatabase db = pool.getWritableDatabase();
        // Android's beginTransaction takes an exclusive lock, so perform calls on different
        // threads run one at a time. On the same thread a second call nests inside the first, and
        // a failed inner one rolls back the outer one too.
        db.beginTransaction();
        return db;
    }

    @Override
    public void closeDatabaseTransaction(SQLiteDatabase db) {
        db.endTransaction();
    }

    // Local model

    public List<ConversationImpl> getConversations() {
        return (List<ConversationImpl>) perform(new LoadAllTransaction(this));
    }

    /** The conversation the id names, or null. */
    public ConversationImpl getConversation(Uri id) {
        Object found = perform(new LoadByUriTransaction(this, id));
        // Any other type of object found under the id, or none at all, gives null.
        return found instanceof ConversationImpl ? (ConversationImpl) found : null;
    }

    public MessageImpl getMessage(Uri id) {
        Object found = perform(new LoadByUriOperation(this, id));
        // getMessage and getMessagePart run the same lookup and keep only their own type, so
        // passing a part's id to getMessage returns null.
        return found instanceof MessageImpl ? (MessageImpl) found : null;
    }

    public MessagePartImpl getMessagePart(Uri id) {
        Object found = perform(new LoadByUriOperation(this, id));
        return found instanceof MessagePartImpl ? (MessagePartImpl) found : null;
    }

    /** Messages of the conversation, oldest first. */
    public List<MessageImpl> getMessages(ConversationImpl conversation) {
        // A conversation not yet stored has no database id, so no database is opened and an
        // immutable empty list is returned.
        if (conversation.getDatabaseId() == null) return Collections.emptyList();
        return (List<MessageImpl>) perform(new HelperListTransaction(this, Collections.singletonList(conversation.getDatabaseId())));
    }

    /** Inserts the conversation (setting its database id) or updates it, with its participants. */
    public void persistConversation(ConversationImpl conversation) {
        perform(new PersistConversationTransaction(this, conversation, true));
    }

    /** Inserts or updates the message with its parts and recipient statuses. */
    public void persistMessage(final MessageImpl message) {
        perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                Persist.persistMessage(db, message);
                return null;
            }
        });
    }

    public void persistMessagePart(final MessagePartImpl part) {
        perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                Persist.persistMessagePart(db, part);
                return null;
            }
        });
    }

    public void deleteMessage(final Long messageDatabaseId) {
        perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                Helper.deleteMessage(db, messageDatabaseId);
                return null;
            }
        });
    }

    public void deleteConversation(final Long conversationDatabaseId) {
        perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                Helper.deleteConversation(db, conversationDatabaseId);
                return null;
            }
        });
    }

    /** Messages other users sent that the user has not read. */
    public int getUnreadCount(String userId) {
        // Counts one row per recipient-status entry of the user with status below 3, on live
        // messages in live conversations. Unlike !=, IS NOT is true when user_id is NULL, so a
        // message with no stored sender still counts, while a message the user sent does not.
        return (int) queryCount("SELECT COUNT(*) FROM messages m JOIN message_recipient_status s ON s.message_database_identifier = m.database_identifier"
                + " JOIN conversations c ON c.database_identifier = m.conversation_database_identifier"
                + " WHERE s.user_id = ? AND s.status < 3 AND m.user_id IS NOT ? AND m.deleted_at IS NULL AND c.deleted_at IS NULL",
                new String[]{userId, userId});
    }

    /**
     * longForQuery reads the first column of the first row; a COUNT query always yields exactly
     * one row, and the caller narrows the result to int.
     */
    private long queryCount(final String sql, final String[] args) {
        return (Long) perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                return android.database.DatabaseUtils.longForQuery(db, sql, args);
            }
        });
    }

    /** Downloaded part files, least recently used first. */
    public List<Helper$MessagePartPath> getMessagePartPaths() {
        return (List<Helper$MessagePartPath>) perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                return Helper.messagePartPaths(db);
            }
        });
    }

    // Push

    public StreamRecord findStream(final UUID streamId) {
        // A null stream id returns null without opening a transaction.
        return streamId == null ? null : (StreamRecord) perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                return Helper.findStream(db, streamId);
            }
        });
    }

    /**
     * Runs on the caller's database and transaction, not one of its own, so nothing is committed
     * until the caller's transaction succeeds.
     */
    public void insertEvent(SQLiteDatabase db, EventRecord event) {
        Persist.persistEventRecord(db, event);
    }

    /** Drops any unposted local copy of the event, which the stored pushed event replaces. */
    public void deleteEvent(SQLiteDatabase db, EventRecord event) {
        // Runs in the caller's transaction as well.
        Helper.deleteLocalCopies(db, event);
    }

    // Policy: blocked users, with whether the server has the change yet

    public List<String> getPendingBlockedUserIds() {
        return (List<String>) perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                return Helper.pendingPolicyUsers(db, true);
            }
        });
    }

    public List<String> getPendingUnblockedUserIds() {
        return (List<String>) perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                return Helper.pendingPolicyUsers(db, false);
            }
        });
    }

    public void markBlockSynced(final String userId) {
        perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                Helper.persistPolicy(db, userId, true, true);
                return null;
            }
        });
    }

    public void markUnblockSynced(String userId) {
        perform(new DeleteByKeyOperation(this, userId));
    }

    public void persistBlock(String userId, boolean synced) {
        // With synced true this takes the same path as markBlockSynced; otherwise
        // PersistFlagOperation records the block with its flag true.
        if (synced) {
            markBlockSynced(userId);
        } else {
            perform(new PersistFlagOperation(this, userId, true));
        }
    }

    public void persistUnblock(String userId, boolean synced) {
        // Mirrors persistBlock, with markUnblockSynced on the synced path and a false flag
        // otherwise.
        if (synced) {
            markUnblockSynced(userId);
        } else {
            perform(new PersistFlagOperation(this, userId, false));
        }
    }

    // SyncMaster.Persistence

    @Override
    public void deleteKeyedValue(Long id) {
        perform(new DeleteByIdOperation(this, id));
    }

    @Override
    public void discardStream(Long id) {
        // discardStream and deleteStream run the same RemoveByIdOperation, so they act alike.
        perform(new RemoveByIdOperation(this, id));
    }

    @Override
    public List<RemoteKeyedValueImpl> getKeyedValues(RemoteKeyedValueImpl.ObjectType objectType, Long objectId, RemoteKeyedValueImpl.KeyType keyType) {
        return (List<RemoteKeyedValueImpl>) perform(new LoadKeyedValueOperation(this, objectType, objectId, keyType));
    }

    @Override
    public List<StreamRecord> getStreams() {
        return (List<StreamRecord>) perform(new LoadSecondTransaction(this));
    }

    @Override
    public StreamRecord insertOrMergeStream(StreamRecord stream, boolean merge) {
        return (StreamRecord) perform(new PersistMessageFlagTransaction(this, stream, merge));
    }

    @Override
    public void insertStream(StreamRecord stream) {
        perform(new PersistMessageTransaction(this, stream));
    }

    @Override
    public void markClaimDeleted(StreamRecord stream, String claim, Date date) {
        perform(new PersistMessageStringDateTransaction(this, stream, claim, date));
    }

    @Override
    public void markKeyedValueDeleted(RemoteKeyedValueImpl.ObjectType objectType, Long objectId, String key, Date date) {
        perform(new PersistKeyedValueOperation(this, objectType, objectId, key, date));
    }

    @Override
    public void markStreamDeleted(StreamRecord stream, Date date) {
        perform(new PersistMessageDateTransaction(this, stream, date));
    }

    @Override
    public void saveEvents(Iterable<EventRecord> events) {
        perform(new PersistTransportItemsOperation(this, events));
    }

    @Override
    public void saveKeyedValues(Iterable<RemoteKeyedValueImpl> values) {
        perform(new PersistRemoteValuesOperation(this, values));
    }

    /**
     * Unlike deleteEvent(SQLiteDatabase, EventRecord), this overload opens its own transaction and
     * works by id.
     */
    @Override
    public void deleteEvent(Long id) {
        perform(new DeleteSyncedOperation(this, id));
    }

    @Override
    public void deleteStream(Long id) {
        perform(new RemoveByIdOperation(this, id));
    }

    @Override
    public List<EventRecord> getEventsToPost() {
        return (List<EventRecord>) perform(new FetchPendingOperation(this));
    }

    @Override
    public List<RemoteKeyedValueImpl> getPendingRemoteKeyedValues() {
        return (List<RemoteKeyedValueImpl>) perform(new LoadSixthTransaction(this));
    }

    @Override
    public StreamRecord getStreamByObjectId(Long id) {
        return (StreamRecord) perform(new FetchByIdOperation(this, id));
    }

    @Override
    public List<StreamRecord> getStreamsToCreate() {
        return (List<StreamRecord>) perform(new FetchAllOperation(this));
    }

    @Override
    public List<StreamRecord> getStreamsToDelete() {
        return (List<StreamRecord>) perform(new LoadHelperTransaction(this));
    }

    @Override
    public void markEventsPosted(List<EventRecord> events) {
        perform(new PersistAllOperation(this, events));
    }

    @Override
    public void updateEvent(EventRecord event) {
        // Reuses the saveEvents operation with a one-element list, so updating one event and
        // saving one event behave alike.
        perform(new PersistTransportItemsOperation(this, Collections.singletonList(event)));
    }

    @Override
    public void markStreamMetadataSynced(UUID streamId, Long timestamp) {
        perform(new UuidClearTransaction(this, streamId, timestamp));
    }

    /** Stream id to the sequences not stored yet, for every live stream. */
    public java.util.Map<UUID, List<Integer>> getMissingEventSequences() {
        return (java.util.Map<UUID, List<Integer>>) perform(new Transaction<Object>() {
            @Override
            public Object execute(SQLiteDatabase db) {
                return Load.loadSyncStates(db);
            }
        });
    }

    // LastMessageService$Persistence and ReadcountService$Persistence

    @Override
    public Uri getConversationUri(SQLiteDatabase db, Long conversationDatabaseId) {
        // Runs on the caller's database; an id with no conversation gives a null Uri.
        ConversationImpl conversation = (ConversationImpl) Load.loadById(db, conversationDatabaseId);
        return conversation == null ? null : conversation.getId();
    }

    @Override
    public Uri getLastMessageUri(SQLiteDatabase db, Long conversationDatabaseId) {
        return Helper.lastMessageUri(db, conversationDatabaseId);
    }

    @Override
    public void deleteForConversation(SQLiteDatabase db, String conversationId) {
        // Like the two lookups above, this and recalculate use the caller's database and
        // transaction.
        Helper.deleteStaleRecipients(db, conversationId);
    }

    @Override
    public void recalculate(SQLiteDatabase db) {
        Helper.fillRecipients(db);
    }
}

/*
 * Runs one pass over the change log and sends event rows to applyEvent and stream or member rows
 * to applyStream. After the whole batch is applied it deletes the processed change range and
 * publishes the counts. Every apply step writes through the given database before it tells the
 * cache, and it records the conversation's database id in the contract's changes. Events whose
 * conversation does not exist yet create it through applyStream, so a message can arrive before
 * its stream change without being lost.
 */
package com.calroto.sdk.internal.syncrecon.recon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.persistence.sync.Helper;
import com.calroto.sdk.internal.persistence.sync.Load;
import com.calroto.sdk.internal.persistence.sync.Persist;
import com.calroto.sdk.internal.syncrecon.SyncedChange;
import com.calroto.sdk.internal.syncrecon.SyncedChange$ChangeType;
import com.calroto.sdk.internal.syncrecon.SyncedChange$Table;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.thrift.sync.Content;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Brings the changes the sync stored, as logged in synced_changes, into the local model: a stream
 * becomes a conversation with its members as participants, a MESSAGE event a message with its
 * parts, a RECEIPT event a recipient status, a DELETION event a deleted message. The cache hears
 * of each change within the contract's transaction. Handled changes are removed.
 */
public class InboundRecon {

    public static void reconcile(InboundRecon$Contract contract, InboundRecon$Results results, SQLiteDatabase db, boolean fullSync) {
        // Changes come back ordered by change id, so the first and last entries bound the range
        // deleted below.
        List<SyncedChange> changes = readChanges(db);
        Map<UUID, Integer> counts = new HashMap<>();
        for (SyncedChange change : changes) {
            if (change.getTable() == SyncedChange$Table.EVENTS) {
                applyEvent(contract, db, change.getRowId());
            } else if (change.getTable() == SyncedChange$Table.STREAMS || change.getTable() == SyncedChange$Table.STREAM_MEMBERS) {
                StreamRecord stream = (StreamRecord) Helper.fetchById(db, change.getRowId());
                // A change whose stream row is gone is skipped but is still deleted with the
                // range.
                if (stream == null) continue;
                // Only a DELETE on the streams table deletes the conversation; a member change
                // re-syncs the participants only.
                applyStream(contract, db, stream, change.getTable() == SyncedChange$Table.STREAMS && change.getChangeType() == SyncedChange$ChangeType.DELETE);
                // -1 marks a stream that was touched as having no older events left to fetch.
                if (stream.getStreamUuid() != null) counts.put(stream.getStreamUuid(), -1);
            }
        }
        if (!changes.isEmpty()) {
            // Deletion happens once, after every change is applied, so a throw partway through
            // leaves the whole batch in the log.
            Helper.deleteRange(db, changes.get(0).getChangeId(), changes.get(changes.size() - 1).getChangeId());
        }
        results.getInboundCount().set(changes.size());
        // The map replaces the previous run's counts rather than merging into them.
        results.getUuidCounts().set(counts);
    }

    static List<SyncedChange> readChanges(SQLiteDatabase db) {
        List<SyncedChange> changes = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT change_identifier, table_name, row_identifier, change_type FROM synced_changes ORDER BY change_identifier", null);
        try {
            while (c.moveToNext()) {
                SyncedChange change = new SyncedChange();
                change.setChangeId(c.getLong(0));
                change.setTable(SyncedChange$Table.fromName(c.getString(1)));
                change.setRowId(c.getLong(2));
                // Column indexes follow the SELECT order, so changing the column list means
                // changing these indexes too.
                change.setChangeType(SyncedChange$ChangeType.fromValue(c.getInt(3)));
                changes.add(change);
            }
        } finally {
            // Closing in finally frees the cursor even when a value fails to convert.
            c.close();
        }
        return changes;
    }

    /** The stream's conversation, made when missing, with participants matching the members. */
    static ConversationImpl applyStream(InboundRecon$Contract contract, SQLiteDatabase db, StreamRecord stream, boolean deleted) {
        ChangeableCache cache = contract.getCache();
        ChangeableTransaction transaction = contract.getTransaction();
        ConversationImpl conversation = Load.first(Load.queryConversations(db,
                "SELECT * FROM conversations WHERE stream_database_identifier = ?", new String[]{String.valueOf(stream.getDatabaseId())}));
        boolean inserted = conversation == null;
        if (inserted) {
            // Nothing is created for a stream that is deleted or has no uuid, and callers treat
            // null as "skip".
            if (deleted || stream.getStreamUuid() == null) return null;
            conversation = new ConversationImpl();
            conversation.setId(ConversationImpl.newId(stream.getStreamUuid()));
            conversation.setStreamDatabaseId(stream.getDatabaseId());
            conversation.setCreatedAt(new Date());
        }
        conversation.setStreamId(stream.getStreamUuid());
        conversation.setDistinct(stream.mergeable);
        // An existing deletion time is kept, so repeated deletes record the first one.
        if (deleted && conversation.getDeletedAt() == null) conversation.setDeletedAt(new Date());
        // The participant statements below use the conversation's database id, so the conversation
        // is persisted before them.
        Persist.persistConversation(db, conversation, false);

        Set<String> members = stream.members == null ? new HashSet<String>() : stream.members;
        List<String> participants = new ArrayList<>();
        // Only live participants are read, so a soft-deleted member who rejoins is inserted again.
        Cursor c = db.rawQuery("SELECT member_id FROM conversation_participants WHERE conversation_database_identifier = ? AND deleted_at IS NULL",
                new String[]{String.valueOf(conversation.getDatabaseId())});
        try {
            while (c.moveToNext()) participants.add(c.getString(0));
        } finally {
            c.close();
        }
        for (String member : participants) {
            // Example: participants {a, b} and members {b, c} delete a's rows, insert c, and leave
            // b untouched.
            if (!members.contains(member)) {
                db.delete("conversation_participants", "conversation_database_identifier = ? AND member_id = ?",
                        new String[]{String.valueOf(conversation.getDatabaseId()), member});
            }
        }
        for (String member : members) {
            if (participants.contains(member)) continue;
            // Rows are copied from stream_members, so a member without a stream_members row for
            // this stream gets no participant row, although it is still listed in the model below.
            db.execSQL("INSERT INTO conversation_participants (conversation_database_identifier, member_id, created_at, stream_member_database_identifier)"
                    + " SELECT ?, member_id, ?, database_identifier FROM stream_members WHERE stream_database_identifier = ? AND member_id = ?",
                    new Object[]{conversation.getDatabaseId(), System.currentTimeMillis(), stream.getDatabaseId(), member});
        }
        conversation.setParticipants(new ArrayList<>(members));
        contract.getChanges().add(conversation.getDatabaseId());

        if (inserted) {
            // A new conversation is inserted into the cache; an existing one is refreshed in place
            // so that holders of the cached object see the change.
            cache.insert(transaction, conversation);
        } else {
            ConversationImpl cached = cache.getConversation(conversation.getId());
            cached.refreshFrom(conversation);
            cached.setDistinct(conversation.isDistinct());
            cache.update(transaction, cached);
        }
        return conversation;
    }

    static void applyEvent(InboundRecon$Contract contract, SQLiteDatabase db, long eventId) {
        EventRecord event = (EventRecord) Helper.lookupById(db, eventId);
        // Events that are missing or have no type are ignored.
        if (event == null || event.type == null) return;
        ConversationImpl conversation = Load.first(Load.queryConversations(db,
                "SELECT * FROM conversations WHERE stream_database_identifier = ?", new String[]{String.valueOf(event.getStreamDatabaseId())}));
        if (conversation == null) {
            StreamRecord stream = (StreamRecord) Helper.fetchById(db, event.getStreamDatabaseId());
            if (stream == null) return;
            conversation = applyStream(contract, db, stream, false);
            // A null here means the stream is deleted or has no uuid, so there is nothing to
            // attach the event to.
            if (conversation == null) return;
        }
        switch (event.type) {
            case MESSAGE:
                // Messages from users in the policy set are skipped entirely.
                if (!contract.getPolicyUserIds().contains(event.creatorId)) applyMessage(contract, db, conversation, event);
                break;
            case RECEIPT:
            case DELETION:
                applyToTarget(contract, db, conversation, event);
                break;
            // Other event types change nothing, and their change is still removed by reconcile.
            default:
                break;
        }
    }

    /** A message for the event, unless one is stored already. */
    static void applyMessage(InboundRecon$Contract contract, SQLiteDatabase db, ConversationImpl conversation, EventRecord event) {
        // Without an event id, a UUID derived from the stream id and sequence gives the same
        // message id each time the event is seen.
        UUID id = event.isSetId() ? event.getUuid() : UUID.nameUUIDFromBytes((event.getStreamId() + "/" + event.sequence).getBytes());
        Uri messageId = MessageImpl.newId(id);
        // A message that is already stored ends the call, so replaying an event adds no duplicate
        // and sends no second cache insert.
        if (Load.loadByUri(db, messageId) != null) return;
        MessageImpl message = new MessageImpl();
        message.setId(messageId);
        message.setConversationDatabaseId(conversation.getDatabaseId());
        message.setSender(event.creatorId, event.creatorName);
        message.setSentAt(event.timestamp == null ? null : new Date(event.timestamp));
        message.setReceivedAt(new Date());
        message.setPosition(event.sequence);
        List<MessagePartImpl> parts = new ArrayList<>();
        if (event.contents != null) {
            for (Content content : event.contents) {
                MessagePartImpl part = new MessagePartImpl();
                // Part ids are the message id plus "/parts/" and the index, so the first part ends
                // in "/parts/0".
                part.setId(Uri.parse(messageId + "/parts/" + parts.size()));
                part.setMimeType(content.type);
                part.setData(content.getValue());
                part.setUrl(content.url);
                // The declared size is preferred, then the length of the inline data, then 0 when
                // there is neither.
                part.setSize(content.size != null ? content.size : content.getValue() == null ? 0 : content.getValue().length);
                // Inline data means the part is complete; otherwise it is left to download from
                // its url.
                part.setTransferStatus(content.getValue() != null ? MessagePart.TransferStatus.COMPLETE : MessagePart.TransferStatus.READY_FOR_DOWNLOAD);
                parts.add(part);
            }
        }
        message.setMessageParts(parts);
        // Another user's message has reached this user: it is DELIVERED, which outbound recon posts as a receipt.
        String me = contract.getSyncClient().getAuthenticatedUserId();
        // The user's own messages, and every message when no user is signed in, get no receipt.
        boolean delivered = me != null && !me.equals(event.creatorId);
        if (delivered) message.setRecipientStatus(me, Message.RecipientStatus.SENT, null);
        Persist.persistMessage(db, message, event.getDatabaseId(), event.sequence);
        if (delivered) {
            // After persistence, the user's status row is raised to DELIVERED and its seq is
            // cleared, and the model is set to match.
            db.execSQL("UPDATE message_recipient_status SET status = ?, seq = NULL WHERE message_database_identifier = ? AND user_id = ?",
                    new Object[]{Message.RecipientStatus.DELIVERED.ordinal(), message.getDatabaseId(), me});
            message.setRecipientStatus(me, Message.RecipientStatus.DELIVERED, null);
        }
        message.setConversation(conversation);
        contract.getChanges().add(conversation.getDatabaseId());
        contract.getCache().insert(contract.getTransaction(), message);
    }

    /** A receipt sets its sender's status on the target message; a deletion deletes it. */
    static void applyToTarget(InboundRecon$Contract contract, SQLiteDatabase db, ConversationImpl conversation, EventRecord event) {
        MessageImpl target = Load.first(Load.queryMessages(db, "SELECT * FROM messages WHERE conversation_database_identifier = ? AND seq = ?",
                new String[]{String.valueOf(conversation.getDatabaseId()), String.valueOf(event.targetSequence)}));
        // An event whose target is not stored is dropped, and no change is recorded for it.
        if (target == null) return;
        if (event.type == com.calroto.transport.thrift.sync.Event.Type.DELETION) {
            // Only a message that is not yet deleted is updated, so its first deletion time stays;
            // the event time is used, or the current time when the event has none.
            db.execSQL("UPDATE messages SET deleted_at = ? WHERE database_identifier = ? AND deleted_at IS NULL",
                    new Object[]{event.timestamp == null ? System.currentTimeMillis() : event.timestamp, target.getDatabaseId()});
        } else {
            Message.RecipientStatus status = null;
            for (Message.RecipientStatus s : Message.RecipientStatus.values()) {
                // The subtype matches a status name case-insensitively, and an unknown subtype
                // leaves status null.
                if (s.name().equalsIgnoreCase(event.subtype)) status = s;
            }
            Message.RecipientStatus current = target.getRecipientStatus(event.creatorId);
            // Statuses only move forward by enum order: a receipt whose ordinal is at or below the
            // current one, or that matched no status, changes nothing.
            if (status == null || (current != null && current.ordinal() >= status.ordinal())) return;
            db.execSQL("UPDATE message_recipient_status SET status = ?, seq = ? WHERE message_database_identifier = ? AND user_id = ?",
                    new Object[]{status.ordinal(), event.sequence, target.getDatabaseId(), event.creatorId});
            // With no row for this user the UPDATE above changed nothing, so the row is inserted
            // here.
            if (current == null) {
                db.execSQL("INSERT OR IGNORE INTO message_recipient_status (message_database_identifier, user_id, status, seq) VALUES (?, ?, ?, ?)",
                        new Object[]{target.getDatabaseId(), event.creatorId, status.ordinal(), event.sequence});
            }
        }
        contract.getChanges().add(conversation.getDatabaseId());
        MessageImpl cached = contract.getCache().getMessage(target.getId());
        if (cached != null) {
            // The cached copy is refreshed from the row just written, so deletions and status
            // changes both reach it.
            cached.refreshFrom(Load.<MessageImpl>first(Load.queryMessages(db, "SELECT * FROM messages WHERE database_identifier = ?",
                    new String[]{String.valueOf(target.getDatabaseId())})));
            contract.getCache().update(contract.getTransaction(), (Changeable) cached);
        }
    }
}

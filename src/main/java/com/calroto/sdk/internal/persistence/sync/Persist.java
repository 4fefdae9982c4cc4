/*
 * Maps the SDK's conversation, message, part, recipient-status, event, stream and
 * remote-keyed-value models onto SQLite rows through ContentValues. Each writer follows one
 * pattern: a model with a null database id is inserted and receives the generated row id, and a
 * model that has one is updated by database_identifier. Callers must respect a write order because
 * rows reference each other by database id. A conversation must be written before its messages,
 * and a message before its parts and recipient statuses. A stream must exist before its events, or
 * persistEventRecord stores nothing.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.messaging.Message;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.util.UuidUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.calroto.sdk.internal.persistence.sync.Load.args;

/**
 * Writes models and sync records: a row without a database id is inserted and gets one, a row
 * with one is updated.
 */
public final class Persist {

    /**
     * Converts a Date to epoch milliseconds and keeps null as null, so an unset date becomes a
     * NULL column instead of throwing.
     */
    static Long time(Date date) {
        return date == null ? null : date.getTime();
    }

    /** Writes the conversation row; with force also its participants. Returns its database id. */
    public static Object persistConversation(SQLiteDatabase db, ConversationImpl conversation, boolean force) {
        ContentValues values = new ContentValues();
        values.put("object_identifier", conversation.getId().toString());
        values.put("stream_database_identifier", conversation.getStreamDatabaseId());
        // The stream UUID is stored as raw bytes; a missing stream id leaves the column NULL.
        values.put("stream_id", conversation.getStreamId() == null ? null : UuidUtils.toBytes(conversation.getStreamId()));
        values.put("created_at", time(conversation.getCreatedAt()));
        values.put("deleted_at", time(conversation.getDeletedAt()));
        values.put("is_distinct", conversation.isDistinct() ? 1 : 0);
        if (conversation.getDatabaseId() == null) {
            // insertOrThrow raises an SQLException instead of returning -1. The new row id goes
            // back onto the model, so the next call for this conversation takes the update branch.
            conversation.setDatabaseId(db.insertOrThrow("conversations", null, values));
        } else {
            db.update("conversations", values, "database_identifier = ?", args(conversation.getDatabaseId()));
        }
        // Participant rows are reconciled only when force is set; otherwise only the conversation
        // row is written.
        if (force) {
            List<String> members = conversation.getParticipants();
            Set<String> stored = new HashSet<>();
            // Only active participants (deleted_at NULL) count as stored, so a member removed
            // earlier looks absent here.
            Cursor c = db.rawQuery("SELECT member_id FROM conversation_participants WHERE conversation_database_identifier = ? AND deleted_at IS NULL",
                    args(conversation.getDatabaseId()));
            try {
                while (c.moveToNext()) stored.add(c.getString(0));
            } finally {
                c.close();
            }
            long now = System.currentTimeMillis();
            // Members still stored but no longer in the model are soft-deleted, all with the same
            // timestamp, rather than removed.
            for (String member : stored) {
                if (!members.contains(member)) {
                    db.execSQL("UPDATE conversation_participants SET deleted_at = ? WHERE conversation_database_identifier = ? AND member_id = ?",
                            new Object[]{now, conversation.getDatabaseId(), member});
                }
            }
            for (String member : members) {
                if (stored.contains(member)) continue;
                // Deleting first clears any soft-deleted row for this member. Example: member "a"
                // was removed before, so its row carries deleted_at and it is not in stored;
                // re-adding "a" deletes that row and inserts a fresh active one.
                db.delete("conversation_participants", "conversation_database_identifier = ? AND member_id = ?", args(conversation.getDatabaseId(), member));
                ContentValues participant = new ContentValues();
                participant.put("conversation_database_identifier", conversation.getDatabaseId());
                participant.put("member_id", member);
                participant.put("created_at", now);
                db.insertOrThrow("conversation_participants", null, participant);
            }
        }
        // Returns the row id as a boxed Long, which is already set by the insert or update above.
        return conversation.getDatabaseId();
    }

    /** A message the user made; its insert is logged for outbound recon. */
    public static void persistMessage(SQLiteDatabase db, MessageImpl message) {
        // With no event id and no sequence, the message is not linked to any event, and its
        // recipient statuses get a null seq.
        persistMessage(db, message, null, null);
    }

    /** A message, linked to the event it came from when eventDatabaseId is given. */
    public static void persistMessage(SQLiteDatabase db, MessageImpl message, Long eventDatabaseId, Integer seq) {
        Long conversationId = message.getConversationDatabaseId();
        // Falls back to the conversation model's database id. This is null if that conversation
        // has not been persisted yet.
        if (conversationId == null && message.getConversation() != null) conversationId = message.getConversation().getDatabaseId();
        // The resolved id is written back so later updates and callers see the same conversation
        // link.
        message.setConversationDatabaseId(conversationId);
        ContentValues values = new ContentValues();
        values.put("object_identifier", message.getId().toString());
        values.put("conversation_database_identifier", conversationId);
        values.put("sent_at", time(message.getSentAt()));
        values.put("received_at", time(message.getReceivedAt()));
        values.put("deleted_at", time(message.getDeletedAt()));
        // Sender columns are only put when a sender exists; on update, a missing sender leaves the
        // stored user columns unchanged.
        if (message.getSender() != null) {
            values.put("user_id", message.getSender().getUserId());
            values.put("user_name", message.getSender().getName());
        }
        if (message.getDatabaseId() == null) {
            // A position of 0 means no index has been assigned yet, so the next index is the
            // conversation's highest plus one. Example: if the stored maximum is 7 the message
            // gets 8; in an empty conversation IFNULL yields 0, giving 1.
            if (message.getPosition() == 0) {
                message.setPosition(1 + DatabaseUtils.longForQuery(db,
                        "SELECT IFNULL(MAX(message_index), 0) FROM messages WHERE conversation_database_identifier = ?", args(conversationId)));
            }
            values.put("message_index", message.getPosition());
            // The event link, seq and push text are written only on insert; the update branch
            // keeps whatever is stored.
            values.put("event_database_identifier", eventDatabaseId);
            values.put("seq", seq);
            if (message.getOptions() != null) values.put("push_text", message.getOptions().getPushNotificationMessage());
            message.setDatabaseId(db.insertOrThrow("messages", null, values));
        } else {
            values.put("message_index", message.getPosition());
            db.update("messages", values, "database_identifier = ?", args(message.getDatabaseId()));
        }
        // Runs after the insert or update, so message.getDatabaseId() is always set for the status
        // and part rows.
        for (Map.Entry<String, Message.RecipientStatus> status : message.getRecipientStatus().entrySet()) {
            persistRecipientStatus(db, message.getDatabaseId(), status.getKey(), status.getValue(), seq);
        }
        List<MessagePartImpl> parts = message.getMessagePartImpls();
        for (int i = 0; i < parts.size(); i++) {
            MessagePartImpl part = parts.get(i);
            part.setMessageDatabaseId(message.getDatabaseId());
            // A part without an id gets one built from the message id and its list index, for
            // example the message id followed by "/parts/2" for the third part. Reordering parts
            // therefore changes the ids of later unnamed parts.
            if (part.getId() == null) part.setId(android.net.Uri.parse(message.getId() + "/parts/" + i));
            persistMessagePart(db, part);
        }
    }

    /** Sets a recipient's status; seq is the receipt's sequence, null for a change made here. */
    static void persistRecipientStatus(SQLiteDatabase db, Long messageId, String userId, Message.RecipientStatus status, Integer seq) {
        ContentValues values = new ContentValues();
        // The status is stored as its enum ordinal, so stored rows depend on the declaration order
        // of Message.RecipientStatus.
        values.put("status", status.ordinal());
        values.put("seq", seq);
        // Only a row whose status differs is updated. If no row exists, or the row already holds
        // this status, the update affects nothing and the insert below runs.
        if (db.update("message_recipient_status", values, "message_database_identifier = ? AND user_id = ? AND status != ?",
                args(messageId, userId, status.ordinal())) > 0) {
            return;
        }
        values.put("message_database_identifier", messageId);
        values.put("user_id", userId);
        // CONFLICT_IGNORE turns a constraint violation on this insert into a no-op instead of an
        // exception.
        db.insertWithOnConflict("message_recipient_status", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void persistMessagePart(SQLiteDatabase db, MessagePartImpl part) {
        ContentValues values = new ContentValues();
        values.put("message_database_identifier", part.getMessageDatabaseId());
        values.put("object_identifier", part.getId() == null ? null : part.getId().toString());
        values.put("mime_type", part.getMimeType());
        values.put("url", part.getUrl());
        values.put("file_path", part.getFile() == null ? null : part.getFile().getPath());
        values.put("size", part.getSize());
        values.put("transfer_status", part.getTransferStatus() == null ? null : part.getTransferStatus().ordinal());
        // Inline bytes are stored only when the part has no file; a part with a file keeps just
        // its path.
        if (part.getFile() == null && part.getData() != null) values.put("content", part.getData());
        if (part.getDatabaseId() == null) {
            part.setDatabaseId(db.insertOrThrow("message_parts", null, values));
        } else {
            // access_time is stamped only when an existing part is rewritten, never on the first
            // insert.
            values.put("access_time", System.currentTimeMillis());
            db.update("message_parts", values, "database_identifier = ?", args(part.getDatabaseId()));
        }
    }

    /**
     * Stores an event under its stream. An event already stored (same database id, sequence or
     * client id) is updated; when a local event gets its sequence, its message becomes SENT.
     */
    public static void persistEventRecord(SQLiteDatabase db, EventRecord event) {
        Long streamId = event.getStreamDatabaseId();
        // Resolves the stream from its UUID when only that is known. If the stream is not stored,
        // the method returns without writing the event.
        if (streamId == null) {
            StreamRecord stream = Helper.findStream(db, event.getStreamId());
            if (stream == null) return;
            streamId = stream.getDatabaseId();
            event.setStreamDatabaseId(streamId);
        }
        // Looks up an existing row for this event so a repeated delivery goes down the update
        // branch.
        if (event.getDatabaseId() == null) event.setDatabaseId(Helper.findEventId(db, streamId, event));
        ContentValues values = new ContentValues();
        values.put("type", event.type.ordinal());
        values.put("creator_id", event.creatorId);
        values.put("creator_name", event.creatorName);
        values.put("push_text", event.pushText);
        values.put("seq", event.sequence);
        values.put("timestamp", event.timestamp);
        values.put("preceding_seq", event.precedingSequence);
        values.put("client_seq", event.clientSequence);
        values.put("subtype", event.subtype);
        values.put("external_content_id", event.externalContentId);
        values.put("member_id", event.memberId);
        values.put("target_seq", event.targetSequence);
        values.put("stream_database_identifier", streamId);
        // client_id is stored only when the record's id is set, otherwise NULL.
        values.put("client_id", event.isSetId() ? event.getId() : null);
        if (event.getDatabaseId() == null) {
            event.setDatabaseId(db.insertOrThrow("events", null, values));
            // Content parts are written only together with a new event row; the update branch
            // never rewrites or adds them.
            if (event.contents != null) {
                for (Content content : event.contents) {
                    ContentValues part = new ContentValues();
                    part.put("event_database_identifier", event.getDatabaseId());
                    part.put("type", content.type);
                    part.put("value", content.getValue());
                    part.put("url", content.url);
                    part.put("size", content.size);
                    part.put("access_expiration", content.accessExpiration);
                    db.insertOrThrow("event_content_parts", null, part);
                }
            }
        } else {
            db.update("events", values, "database_identifier = ?", args(event.getDatabaseId()));
            // When an already stored event now carries a sequence, that sequence is copied onto
            // the messages linked to it. Their recipient statuses are then promoted from PENDING
            // to SENT. Rows in any other status are left alone, so a later status is never pulled
            // back to SENT.
            if (event.hasSequence()) {
                db.execSQL("UPDATE messages SET seq = ? WHERE event_database_identifier = ?", new Object[]{event.sequence, event.getDatabaseId()});
                db.execSQL("UPDATE message_recipient_status SET status = ?, seq = ? WHERE status = ? AND message_database_identifier IN"
                        + " (SELECT database_identifier FROM messages WHERE event_database_identifier = ?)",
                        new Object[]{Message.RecipientStatus.SENT.ordinal(), event.sequence, Message.RecipientStatus.PENDING.ordinal(), event.getDatabaseId()});
            }
        }
        if (event.hasSequence()) {
            // The stream's seq only moves forward. Example: with 10 stored, an event with sequence
            // 8 changes nothing and one with 12 sets it to 12. A NULL stored seq fails the
            // comparison and is not updated.
            db.execSQL("UPDATE streams SET seq = ? WHERE database_identifier = ? AND seq < ?", new Object[]{event.sequence, streamId, event.sequence});
        }
    }

    /** Inserts or updates the stream row and, when the record lists members, its members. */
    public static void persistRecord(SQLiteDatabase db, StreamRecord stream) {
        // A new record with a known UUID reuses the existing stream row instead of inserting a
        // duplicate.
        if (stream.getDatabaseId() == null && stream.isSetId()) {
            StreamRecord stored = Helper.findStream(db, stream.getStreamUuid());
            if (stored != null) stream.setDatabaseId(stored.getDatabaseId());
        }
        ContentValues values = new ContentValues();
        values.put("stream_id", stream.isSetId() ? stream.getId() : null);
        // Sequence bounds are only put when non-null, so an update keeps the stored values.
        // is_distinct and claims are always overwritten.
        if (stream.sequence != null) values.put("seq", stream.sequence);
        if (stream.getMinSequence() != null) values.put("min_synced_seq", stream.getMinSequence());
        if (stream.getMaxSequence() != null) values.put("max_synced_seq", stream.getMaxSequence());
        values.put("is_distinct", stream.mergeable ? 1 : 0);
        // Claims are stored as one newline-joined string; null claims store NULL.
        values.put("claims", stream.claims == null ? null : android.text.TextUtils.join("\n", stream.claims));
        // The type is stored as ordinal plus one, so the first constant is saved as 1.
        if (stream.type != null) values.put("type", stream.type.ordinal() + 1);
        if (stream.getDatabaseId() == null) {
            stream.setDatabaseId(db.insertOrThrow("streams", null, values));
        } else {
            db.update("streams", values, "database_identifier = ?", args(stream.getDatabaseId()));
        }
        if (stream.members != null) {
            // Loads the stream's current member ids into a set so that membership checks against
            // stored members are hash lookups.
            Set<String> stored = new HashSet<>((List<String>) Load.run(db, new ConversationIdLookup(stream.getDatabaseId())));
            for (String member : stored) {
                if (!stream.members.contains(member)) {
                    // Removed stream members are hard-deleted, unlike conversation participants,
                    // which are soft-deleted.
                    db.delete("stream_members", "stream_database_identifier = ? AND member_id = ?", args(stream.getDatabaseId(), member));
                }
            }
            for (String member : stream.members) {
                if (stored.contains(member)) continue;
                ContentValues row = new ContentValues();
                row.put("stream_database_identifier", stream.getDatabaseId());
                row.put("member_id", member);
                db.insertOrThrow("stream_members", null, row);
            }
        }
    }

    /** Inserts the stream or, when it is stored already, merges it: with merge its claims and members join the stored ones. */
    public static Object persistRecordWithFlag(SQLiteDatabase db, StreamRecord stream, boolean merge) {
        // Finds the stored stream by database id first, then by UUID, and treats the stream as new
        // when neither is available.
        StreamRecord stored = stream.getDatabaseId() != null
                ? (StreamRecord) Helper.fetchById(db, stream.getDatabaseId())
                : stream.isSetId() ? Helper.findStream(db, stream.getStreamUuid()) : null;
        if (stored != null) {
            stream.setDatabaseId(stored.getDatabaseId());
            // With merge, the stored claims are added to the incoming ones, creating the set if
            // the incoming record has none. Members are combined only when both sides list them.
            // Without merge, the incoming values replace the stored ones.
            if (merge) {
                if (stored.claims != null) {
                    if (stream.claims == null) stream.claims = new HashSet<>();
                    stream.claims.addAll(stored.claims);
                }
                if (stored.members != null && stream.members != null) stream.members.addAll(stored.members);
            }
        }
        persistRecord(db, stream);
        // Returns the same record, now carrying its database id.
        return stream;
    }

    public static void persistRemoteKeyedValue(SQLiteDatabase db, RemoteKeyedValueImpl value) {
        ContentValues values = new ContentValues();
        values.put("object_type", value.getObjectType().getName());
        values.put("object_id", value.getObjectId());
        values.put("key_type", value.getKeyType() == null ? null : value.getKeyType().getCode());
        values.put("key", value.getKey());
        values.put("value", value.getValue());
        values.put("timestamp", time(value.getSyncedAt()));
        // deleted_at is always cleared, so writing a value that was marked deleted makes it live
        // again.
        values.putNull("deleted_at");
        // Updates by dbId first. When there is no id, or no row matched, it inserts with
        // CONFLICT_REPLACE, which deletes a conflicting row and stores the new row id on the
        // model.
        if (value.getDbId() == null || db.update("remote_keyed_values", values, "database_identifier = ?", args(value.getDbId())) == 0) {
            value.setDbId(db.insertWithOnConflict("remote_keyed_values", null, values, SQLiteDatabase.CONFLICT_REPLACE));
        }
    }
}

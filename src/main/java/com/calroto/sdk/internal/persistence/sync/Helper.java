/*
 * Runs single-purpose reads and writes on three groups of tables: the sync tables (streams,
 * events, content parts, keyed values), the local messaging tables (conversations, participants,
 * messages, parts, recipient statuses) and the per-user policy table. Every method takes the open
 * SQLiteDatabase from its caller and opens no transaction itself, so a multi-statement delete such
 * as removeById is atomic only when the caller wraps it in one. Reads go through Load's cursors
 * and mappers, and writes go through Persist or direct SQL. Values are bound through Load.args;
 * only the generated placeholder lists are spliced into the SQL. Child rows are always deleted
 * before the rows that the delete subqueries find them through.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.messaging.Message;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.thrift.sync.StreamType;
import com.calroto.transport.util.UuidUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static com.calroto.sdk.internal.persistence.sync.Load.args;

/**
 * Single-statement reads and writes on the sync tables, the policy table and the local model.
 */
public final class Helper {

    /**
     * These are the tables clear() empties, in this delete order; a table left out of this list
     * keeps its rows across clear().
     */
    static final String[] TABLES = {"streams", "stream_members", "events", "event_content_parts", "remote_keyed_values",
            "local_keyed_values", "conversations", "conversation_participants", "messages", "message_parts",
            "message_recipient_status", "syncable_changes", "synced_changes", "policies"};

    /**
     * Builds a comma-separated run of count bind markers for an IN clause: count 3 gives "?, ?, ?"
     * and count 0 gives an empty string. Callers pair it with Load.args over the same values so
     * the markers and arguments line up.
     */
    static String placeholders(int count) {
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < count; i++) in.append(i == 0 ? "?" : ", ?");
        return in.toString();
    }

    /** Deletes every row but the migration record. */
    public static void clear(SQLiteDatabase db) {
        // Each table is emptied by its own statement with no WHERE clause, so a failure part way
        // leaves the earlier tables empty unless the caller holds a transaction.
        for (String table : TABLES) db.delete(table, null, null);
    }

    /** Deletes the synced side and both change logs. */
    public static void clearSyncData(SQLiteDatabase db) {
        // Only the synced side goes; conversations, participants, messages, parts, recipient
        // statuses, local keyed values and policies keep their rows.
        for (String table : new String[]{"streams", "stream_members", "events", "event_content_parts", "remote_keyed_values",
                "syncable_changes", "synced_changes"}) {
            db.delete(table, null, null);
        }
    }

    /** Deletes the events, with their content, of the stream the event belongs to. */
    public static void clearConversation(SQLiteDatabase db, EventRecord event) {
        // Content parts go first because they are found through the events subquery; deleting the
        // events first would leave those parts unreachable. The stream row and its members stay.
        db.delete("event_content_parts", "event_database_identifier IN (SELECT database_identifier FROM events WHERE stream_database_identifier = ?)",
                args(event.getStreamDatabaseId()));
        db.delete("events", "stream_database_identifier = ?", args(event.getStreamDatabaseId()));
    }

    /** Records when the stream's metadata was last synced. */
    public static void clearUuid(SQLiteDatabase db, UUID streamId, Long timestamp) {
        // The stream is matched by comparing SQLite's hex() of the stored blob with Load.hex of
        // the UUID; a null timestamp writes NULL.
        db.execSQL("UPDATE streams SET metadata_timestamp = ? WHERE hex(stream_id) = ?", new Object[]{timestamp, Load.hex(streamId)});
    }

    /** Live messages in the conversations with these database ids. */
    public static Object countForList(SQLiteDatabase db, List list) {
        // An empty list returns 0 without querying; otherwise the count comes back as a Long from
        // longForQuery, with each id bound as a string.
        if (list.isEmpty()) return 0L;
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM messages WHERE deleted_at IS NULL AND conversation_database_identifier IN ("
                + placeholders(list.size()) + ")", args(list.toArray()));
    }

    /** Messages of the conversations with these database ids, in conversation order. */
    public static Object loadForList(SQLiteDatabase db, List list) {
        // Empty input returns an empty list without a query; rows tied on message_index fall back
        // to database id order, so the result order is stable.
        if (list.isEmpty()) return new ArrayList<MessageImpl>();
        return Load.run(db, new SqlListLoad("SELECT * FROM messages WHERE conversation_database_identifier IN (" + placeholders(list.size())
                + ") ORDER BY message_index, database_identifier", args(list.toArray())));
    }

    public static Object loadForStreamTypes(SQLiteDatabase db, StreamType[] types) {
        Object[] values = new Object[types.length];
        // Stream types are stored one-based, so the constant with ordinal 0 is matched as 1;
        // toStreams undoes this with values()[type - 1].
        for (int i = 0; i < types.length; i++) values[i] = types[i].ordinal() + 1;
        return Load.queryStreams(db, Load.Cursors.STREAMS + " WHERE qs.deleted_at IS NULL AND qs.type IN (" + placeholders(types.length) + ")", args(values));
    }

    /** Deletes a remote keyed value. */
    public static void deleteById(SQLiteDatabase db, Long id) {
        db.delete("remote_keyed_values", "database_identifier = ?", args(id));
    }

    /** Forgets the user's block state. */
    public static void deleteByKey(SQLiteDatabase db, String userId) {
        // Once the row is gone, fetchByKey returns null and fetchFlag falls back to its default.
        db.delete("policies", "user_id = ?", args(userId));
    }

    /** Deletes the synced changes from first to last, both included. */
    public static void deleteRange(SQLiteDatabase db, Long first, Long last) {
        // For first 5 and last 7, changes 5, 6 and 7 are removed.
        db.delete("synced_changes", "change_identifier >= ? AND change_identifier <= ?", args(first, last));
    }

    /** Deletes an event and its content. */
    public static void deleteSynced(SQLiteDatabase db, Long eventId) {
        // Parts are deleted before the event row, the same ordering rule as removeById.
        db.delete("event_content_parts", "event_database_identifier = ?", args(eventId));
        db.delete("events", "database_identifier = ?", args(eventId));
    }

    /** Local streams the server does not have yet, with members. */
    public static Object fetchAll(SQLiteDatabase db) {
        return Load.run(db, new SingleHydratingLoad());
    }

    public static Object fetchById(SQLiteDatabase db, Long streamId) {
        // Null when no stream has this database id; otherwise the stream, with its members filled
        // in by queryStreams.
        return Load.first(Load.queryStreams(db, Load.Cursors.STREAMS + " WHERE qs.database_identifier = ?", args(streamId)));
    }

    /** Whether the server has the user's block state, or null when none is stored. */
    public static Object fetchByKey(SQLiteDatabase db, String userId) {
        Cursor c = db.rawQuery("SELECT synced FROM policies WHERE user_id = ?", args(userId));
        try {
            // Returns a Boolean rather than a boolean, so null ("no row") stays distinct from a
            // stored unsynced state (false).
            return c.moveToFirst() ? c.getInt(0) == 1 : null;
        } finally {
            c.close();
        }
    }

    /** Whether the user is blocked, or the default when nothing is stored. */
    public static Object fetchFlag(SQLiteDatabase db, String userId, boolean defaultValue) {
        Cursor c = db.rawQuery("SELECT blocked FROM policies WHERE user_id = ?", args(userId));
        try {
            // Only the first matching row is read, and any stored value other than 1 counts as not
            // blocked.
            return c.moveToFirst() ? c.getInt(0) == 1 : defaultValue;
        } finally {
            c.close();
        }
    }

    /** Ids of the live synced streams. */
    public static Object fetchIds(SQLiteDatabase db) {
        List<UUID> ids = new ArrayList<>();
        // Rows without a server stream id are skipped, and each stored blob is turned back into a
        // UUID.
        Cursor c = db.rawQuery("SELECT stream_id FROM streams WHERE stream_id IS NOT NULL AND deleted_at IS NULL ORDER BY database_identifier", null);
        try {
            while (c.moveToNext()) ids.add(UuidUtils.toUuid(c.getBlob(0)));
        } finally {
            c.close();
        }
        return ids;
    }

    /** Local events not posted yet, with stream ids and content. */
    public static Object fetchPending(SQLiteDatabase db) {
        // The raw event rows are mapped first, then Hydrate.events adds the stream id and content
        // parts with two more queries per event.
        return Load.Hydrate.events(db, (List<EventRecord>) Load.run(db, new CursorNoArgLoad()));
    }

    /** Streams whose conversation was deleted for everyone. */
    public static Object load(SQLiteDatabase db) {
        return Load.run(db, new UnfilteredCursorLoad());
    }

    public static Object lookupById(SQLiteDatabase db, Long eventId) {
        // The cursor is closed in finally even when mapping or hydration throws; the result is
        // null when no event has this id.
        Cursor c = Load.Cursors.eventByDbId(db, eventId);
        try {
            return Load.first(Load.Hydrate.events(db, Load.CursorToModel.toEvents(c)));
        } finally {
            c.close();
        }
    }

    /** Writes each stream, event, remote keyed value or participant. */
    public static void persistAll(SQLiteDatabase db, Iterable items) {
        for (Object item : items) {
            // Dispatch is by runtime type, in iteration order; items of any other type are skipped
            // without error.
            if (item instanceof StreamRecord) Persist.persistRecord(db, (StreamRecord) item);
            else if (item instanceof EventRecord) Persist.persistEventRecord(db, (EventRecord) item);
            else if (item instanceof RemoteKeyedValueImpl) Persist.persistRemoteKeyedValue(db, (RemoteKeyedValueImpl) item);
            else if (item instanceof ConversationParticipantImpl) persistParticipant(db, (ConversationParticipantImpl) item);
        }
    }

    /** Stores a block (true) or unblock (false) the server does not have yet. */
    public static void persistFlag(SQLiteDatabase db, String userId, Boolean blocked) {
        // Because synced is false, pendingPolicyUsers lists the user until persistPolicy is called
        // again with synced true.
        persistPolicy(db, userId, blocked, false);
    }

    public static void persistPolicy(SQLiteDatabase db, String userId, boolean blocked, boolean synced) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("blocked", blocked ? 1 : 0);
        values.put("synced", synced ? 1 : 0);
        // CONFLICT_REPLACE deletes any row that clashes on a unique constraint before inserting.
        // With a unique user_id, a repeat call for the same user therefore overwrites that user's
        // row instead of failing.
        db.insertWithOnConflict("policies", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<String> pendingPolicyUsers(SQLiteDatabase db, boolean blocked) {
        List<String> users = new ArrayList<>();
        // blocked chooses whether pending blocks or pending unblocks are listed; it is bound as 1
        // or 0, the same form persistPolicy stores.
        Cursor c = db.rawQuery("SELECT user_id FROM policies WHERE synced = 0 AND blocked = ?", args(blocked ? 1 : 0));
        try {
            while (c.moveToNext()) users.add(c.getString(0));
        } finally {
            c.close();
        }
        return users;
    }

    /** Marks a remote keyed value deleted. */
    public static void persistKeyedValue(SQLiteDatabase db, RemoteKeyedValueImpl.ObjectType objectType, Long objectId, String key, Date date) {
        // Only deleted_at changes and the row is kept; the type is matched by its getName() value,
        // the same form Load.Cursors.remoteKeyedValuesByKey binds.
        db.execSQL("UPDATE remote_keyed_values SET deleted_at = ? WHERE object_type = ? AND object_id = ? AND key = ?",
                new Object[]{Persist.time(date), objectType.getName(), objectId, key});
    }

    /** Inserts the participant or updates its deletion. */
    public static void persistParticipant(SQLiteDatabase db, ConversationParticipantImpl participant) {
        ContentValues values = new ContentValues();
        values.put("conversation_database_identifier", participant.getConversationDatabaseId());
        values.put("member_id", participant.getMemberId());
        values.put("created_at", Persist.time(participant.getCreatedAt()));
        values.put("deleted_at", Persist.time(participant.getDeletedAt()));
        // A null database id means the participant was never stored, so insertOrThrow adds the row
        // and the new row id is written back so the next call updates it. insertOrThrow throws on
        // failure instead of returning -1.
        if (participant.getDatabaseId() == null) {
            participant.setDatabaseId(db.insertOrThrow("conversation_participants", null, values));
        } else {
            // Every column is rewritten from the in-memory participant, created_at included.
            db.update("conversation_participants", values, "database_identifier = ?", args(participant.getDatabaseId()));
        }
    }

    /** Discards a stream with its members and events. */
    public static void removeById(SQLiteDatabase db, Long streamId) {
        // Order matters: members first, then the content parts found through the events subquery,
        // then the events, and the stream row last.
        db.delete("stream_members", "stream_database_identifier = ?", args(streamId));
        db.delete("event_content_parts", "event_database_identifier IN (SELECT database_identifier FROM events WHERE stream_database_identifier = ?)", args(streamId));
        db.delete("events", "stream_database_identifier = ?", args(streamId));
        db.delete("streams", "database_identifier = ?", args(streamId));
    }

    /** Marks the stream deleted at the date, once. */
    public static void updateDate(SQLiteDatabase db, StreamRecord stream, Date date) {
        // The deleted_at IS NULL guard keeps the first deletion date, so a second call with a
        // later date changes nothing.
        db.execSQL("UPDATE streams SET deleted_at = ? WHERE database_identifier = ? AND deleted_at IS NULL",
                new Object[]{Persist.time(date), stream.getDatabaseId()});
    }

    /** Drops a claim from the stream. */
    public static void updateTextAndDate(SQLiteDatabase db, StreamRecord stream, String claim, Date date) {
        // Works on the stored claims rather than the passed record's, so claims missing from the
        // caller's copy are kept.
        StreamRecord stored = (StreamRecord) fetchById(db, stream.getDatabaseId());
        // Nothing is written when the stream is gone or did not hold the claim.
        if (stored == null || !stored.claims.remove(claim)) return;
        ContentValues values = new ContentValues();
        // Claims are stored newline-joined, the form toStreams splits. Removing "a" from {"a",
        // "b"} stores "b", and removing the last claim stores an empty string, which reads back as
        // an empty set.
        values.put("claims", android.text.TextUtils.join("\n", stored.claims));
        db.update("streams", values, "database_identifier = ?", args(stream.getDatabaseId()));
    }

    // Used by SyncPersistence and recon

    public static StreamRecord findStream(SQLiteDatabase db, UUID streamId) {
        // A null id returns null without running a query.
        if (streamId == null) return null;
        return Load.first(Load.queryStreams(db, Load.Cursors.STREAMS + " WHERE hex(qs.stream_id) = ?", args(Load.hex(streamId))));
    }

    /** The stored event with the record's database id, else its sequence, else its client id. */
    static Long findEventId(SQLiteDatabase db, Long streamId, EventRecord event) {
        // The sequence is tried first, then the client id. An event with neither has nothing to
        // match on, and null comes back.
        String sql = event.hasSequence() ? "SELECT database_identifier FROM events WHERE stream_database_identifier = ? AND seq = ?"
                : event.isSetId() ? "SELECT database_identifier FROM events WHERE stream_database_identifier = ? AND hex(client_id) = ?" : null;
        if (sql == null) return null;
        // A single argument is bound for whichever query was chosen: the sequence, or the client
        // id in the form hex() gives it.
        Cursor c = db.rawQuery(sql, args(streamId, event.hasSequence() ? event.sequence : Load.hex(event.getUuid())));
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        // When the sequence finds no row and the event also has a client id, the event is looked
        // up again by client id, through a copy whose sequence is cleared.
        return event.hasSequence() && event.isSetId() ? findEventId(db, streamId, withoutSequence(event)) : null;
    }

    private static EventRecord withoutSequence(EventRecord event) {
        EventRecord copy = new EventRecord(event);
        copy.sequence = null;
        // The UUID is set again on the copy after its sequence is cleared, so the client-id query
        // has it.
        copy.setUuid(event.getUuid());
        return copy;
    }

    /** Removes unposted local copies (same client id, no sequence) of a pushed event. */
    public static void deleteLocalCopies(SQLiteDatabase db, EventRecord event) {
        // Without a client id or a stream there is nothing to match, so nothing is deleted.
        if (!event.isSetId() || event.getStreamDatabaseId() == null) return;
        // Only rows with no sequence are removed, and the event's own row is excluded by its
        // database id, so the stored pushed event remains.
        db.delete("events", "stream_database_identifier = ? AND hex(client_id) = ? AND seq IS NULL AND database_identifier != ?",
                args(event.getStreamDatabaseId(), Load.hex(event.getUuid()), event.getDatabaseId()));
    }

    public static void deleteMessage(SQLiteDatabase db, Long messageId) {
        // Parts and recipient rows are deleted before the message row; the conversation is
        // untouched.
        db.delete("message_parts", "message_database_identifier = ?", args(messageId));
        db.delete("message_recipient_status", "message_database_identifier = ?", args(messageId));
        db.delete("messages", "database_identifier = ?", args(messageId));
    }

    public static void deleteConversation(SQLiteDatabase db, Long conversationId) {
        // Participants go first, then the conversation row; its messages are not deleted here.
        db.delete("conversation_participants", "conversation_database_identifier = ?", args(conversationId));
        db.delete("conversations", "database_identifier = ?", args(conversationId));
    }

    public static Uri lastMessageUri(SQLiteDatabase db, Long conversationId) {
        // This is the same one-row lookup Hydrate.conversations uses for a conversation's last
        // message; the result is null when that lookup finds nothing.
        MessageImpl last = Load.first(Load.run(db, new MessagePartsLookup(conversationId, 1)));
        return last == null ? null : last.getId();
    }

    /** Drops the recipient rows of the conversation's messages for users no longer in it. */
    public static void deleteStaleRecipients(SQLiteDatabase db, String conversationId) {
        // The conversation is matched by object_identifier, bound twice, once per subquery. A
        // recipient row survives only if its user is a participant whose deleted_at is NULL, so a
        // removed participant loses rows on every message of the conversation.
        db.execSQL("DELETE FROM message_recipient_status WHERE message_database_identifier IN (SELECT m.database_identifier FROM messages m"
                + " JOIN conversations c ON c.database_identifier = m.conversation_database_identifier WHERE c.object_identifier = ?)"
                + " AND user_id NOT IN (SELECT p.member_id FROM conversation_participants p JOIN conversations c"
                + " ON c.database_identifier = p.conversation_database_identifier WHERE c.object_identifier = ? AND p.deleted_at IS NULL)",
                new Object[]{conversationId, conversationId});
    }

    /** Gives every participant a recipient row for each message: READ for the sender, else SENT. */
    public static void fillRecipients(SQLiteDatabase db) {
        // Runs across all conversations. Each message paired with each live participant yields a
        // row unless one already exists for that pair, so repeat calls add nothing. Statuses are
        // stored as enum ordinals, which toMessageRecipients reads back by position, and each new
        // row copies the message's seq.
        db.execSQL("INSERT INTO message_recipient_status (message_database_identifier, user_id, status, seq)"
                + " SELECT m.database_identifier, p.member_id, CASE WHEN p.member_id = m.user_id THEN ? ELSE ? END, m.seq"
                + " FROM messages m JOIN conversation_participants p ON p.conversation_database_identifier = m.conversation_database_identifier"
                + " WHERE p.deleted_at IS NULL AND NOT EXISTS (SELECT 1 FROM message_recipient_status s"
                + " WHERE s.message_database_identifier = m.database_identifier AND s.user_id = p.member_id)",
                new Object[]{Message.RecipientStatus.READ.ordinal(), Message.RecipientStatus.SENT.ordinal()});
    }

    /** Downloaded part files, least recently used first. */
    public static List<Helper$MessagePartPath> messagePartPaths(SQLiteDatabase db) {
        List<Helper$MessagePartPath> paths = new ArrayList<>();
        // A NULL access_time sorts as 0, so never-accessed files come before any accessed one;
        // rows without a file path are left out.
        Cursor c = db.rawQuery("SELECT object_identifier, file_path, size FROM message_parts WHERE file_path IS NOT NULL ORDER BY IFNULL(access_time, 0)", null);
        try {
            while (c.moveToNext()) paths.add(new Helper$MessagePartPath(Uri.parse(c.getString(0)), c.getString(1), c.getLong(2)));
        } finally {
            c.close();
        }
        return paths;
    }
}

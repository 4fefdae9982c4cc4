/*
 * Turns rows of the sync and messaging tables into model objects. Each load pairs a query, usually
 * one of the Cursors methods, with a mapper from CursorToModel. run executes the load and always
 * closes its cursor; for hydrating loads, Hydrate then issues further queries per row to attach
 * participants, recipient statuses, parts, members or event contents. Enum columns are stored as
 * ordinals or codes and the mappers index back by position, so the order of enum constants must
 * stay in step with the stored data. All arguments reach SQL as strings via args.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.ConversationParticipantImpl;
import com.calroto.sdk.internal.messaging.models.LocalKeyedValueImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.messaging.models.MessageRecipientImpl;
import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.StreamType;
import com.calroto.transport.util.UuidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reads rows into models: each load runs a query from Cursors, maps the rows with CursorToModel
 * and, for hydrating loads, fills in the related rows with Hydrate.
 */
public final class Load {

    /**
     * Used for loads whose mapping needs the database: toModel may run more queries while this
     * cursor is still open, and the cursor is closed even when toModel throws.
     */
    static <T> T run(SQLiteDatabase db, CursorLoad<T> load) {
        Cursor cursor = load.query(db);
        try {
            return load.toModel(db, cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The cursor is closed before hydrate runs, so hydration's own queries never overlap it; if
     * toModel throws, hydrate is skipped.
     */
    static <T> T run(SQLiteDatabase db, HydratingLoad<T> load) {
        Cursor cursor = load.query(db);
        T model;
        try {
            model = load.toModel(cursor);
        } finally {
            cursor.close();
        }
        return load.hydrate(db, model);
    }

    /**
     * Returns null for an empty list; the argument must be a List, or the cast throws
     * ClassCastException.
     */
    public static <T> T first(Object list) {
        List<T> rows = (List<T>) list;
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Live conversations with participants and last message. */
    public static Object loadAll(SQLiteDatabase db) {
        return run(db, new AllConversationsLookup());
    }

    public static Object loadById(SQLiteDatabase db, Long conversationDatabaseId) {
        // Null when no conversation has this database id.
        return first(run(db, new ConversationLookup(conversationDatabaseId)));
    }

    public static Object loadByTransferStatus(SQLiteDatabase db, MessagePart.TransferStatus[] statuses) {
        return run(db, new StatusFilterLoad(statuses));
    }

    /** The conversation, message or message part the id names, or null. */
    public static Object loadByUri(SQLiteDatabase db, Uri uri) {
        // The checks run in this order. Any "parts" segment wins, so a path like
        // /messages/x/parts/y loads a part rather than a message; a first segment of "messages"
        // loads a message; anything else is tried as a conversation.
        List<String> path = uri.getPathSegments();
        // This branch returns the load's result as it is, without first().
        if (path.contains("parts")) return run(db, new UriFirstLoad(uri));
        if (!path.isEmpty() && path.get(0).equals("messages")) return first(run(db, new UriListLoad(uri)));
        return first(run(db, new UriLoad(uri)));
    }

    /** What belongs to the object the id names: a conversation's messages or a message's parts. */
    public static Object loadSecondaryByUri(SQLiteDatabase db, Uri uri) {
        // An id that names nothing, or names a part, yields an empty list, since only
        // conversations and messages own rows here.
        Object owner = loadByUri(db, uri);
        if (owner instanceof ConversationImpl) return run(db, new RowIdListLoad(((ConversationImpl) owner).getDatabaseId()));
        if (owner instanceof MessageImpl) return run(db, new RowIdSingleLoad(((MessageImpl) owner).getDatabaseId()));
        return Collections.emptyList();
    }

    public static Object loadEvents(SQLiteDatabase db) {
        return run(db, new CollectionLoad());
    }

    /** Remote keyed values not yet sent to the server. */
    public static Object loadKeyedValues(SQLiteDatabase db) {
        // A plain mapping with no hydration; the cursor is closed in finally.
        Cursor cursor = Cursors.pendingRemoteKeyedValues(db);
        try {
            return CursorToModel.toRemoteKeyedValues(cursor);
        } finally {
            cursor.close();
        }
    }

    public static Object loadKeyedValues(SQLiteDatabase db, RemoteKeyedValueImpl.ObjectType objectType, Long objectId, RemoteKeyedValueImpl.KeyType keyType) {
        return run(db, new RemoteKeyedValueTypeLookup(objectType, objectId, keyType));
    }

    /** Stream database id to its member ids. */
    public static Object loadMembers(SQLiteDatabase db) {
        // The LinkedHashMap keeps streams in the order their first member row appears, and each
        // list keeps member row order.
        Map<Long, List<String>> members = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("SELECT stream_database_identifier, member_id FROM stream_members ORDER BY database_identifier", null);
        try {
            while (cursor.moveToNext()) {
                List<String> ids = members.get(cursor.getLong(0));
                // A stream's first member creates its list; the assignment inside put leaves ids
                // pointing at that new list.
                if (ids == null) members.put(cursor.getLong(0), ids = new ArrayList<>());
                ids.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return members;
    }

    public static Object loadStreams(SQLiteDatabase db) {
        return run(db, new PlainListLoad());
    }

    public static Object loadSyncStates(SQLiteDatabase db) {
        return run(db, new AllSyncStateLookup());
    }

    public static List<ConversationImpl> queryConversations(SQLiteDatabase db, String sql, String[] args) {
        return (List<ConversationImpl>) run(db, new SqlQueryLoad(sql, args));
    }

    /** Streams a SELECT over streams AS qs returns, with members. */
    static List<StreamRecord> queryStreams(SQLiteDatabase db, String sql, String[] args) {
        // The SQL must select every column toStreams reads, claims included, which the STREAMS
        // prefix supplies.
        Cursor cursor = db.rawQuery(sql, args);
        try {
            return Hydrate.streams(db, CursorToModel.toStreams(cursor));
        } finally {
            cursor.close();
        }
    }

    public static List<MessageImpl> queryMessages(SQLiteDatabase db, String sql, String[] args) {
        return (List<MessageImpl>) run(db, new SqlListLoad(sql, args));
    }

    static Long getLong(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is missing from
        // the result. The isNull check keeps SQL NULL as Java null instead of 0.
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getLong(i);
    }

    static Integer getInt(Cursor c, String column) {
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? null : c.getInt(i);
    }

    static String getString(Cursor c, String column) {
        // getString and getBlob already return null for a NULL column, so no isNull check is
        // needed here.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    static byte[] getBlob(Cursor c, String column) {
        return c.getBlob(c.getColumnIndexOrThrow(column));
    }

    static Date getDate(Cursor c, String column) {
        // Dates are stored as epoch milliseconds; NULL stays null.
        Long time = getLong(c, column);
        return time == null ? null : new Date(time);
    }

    static UUID getUuid(Cursor c, String column) {
        // A NULL blob, as a stream without a server id has, maps to a null UUID.
        byte[] bytes = getBlob(c, column);
        return bytes == null ? null : UuidUtils.toUuid(bytes);
    }

    /** The id as SQLite's hex() spells the stored blob, to compare as an argument. */
    static String hex(UUID uuid) {
        // Keeps only what lies between the literal's two-character prefix and its final character,
        // which is the digits alone.
        String literal = Util.toHexLiteral(uuid);
        return literal.substring(2, literal.length() - 1);
    }

    static String[] args(Object... values) {
        String[] args = new String[values.length];
        // Each value becomes its String.valueOf form (a Uri its toString, an ordinal its digits),
        // and null stays null.
        for (int i = 0; i < values.length; i++) args[i] = values[i] == null ? null : String.valueOf(values[i]);
        return args;
    }

    /** Maps the current rows of a cursor to models. */
    public static final class CursorToModel {

        public static List<ConversationImpl> toConversations(Cursor c) {
            List<ConversationImpl> list = new ArrayList<>();
            while (c.moveToNext()) {
                ConversationImpl conversation = new ConversationImpl();
                conversation.setDatabaseId(getLong(c, "database_identifier"));
                conversation.setId(Uri.parse(getString(c, "object_identifier")));
                conversation.setStreamDatabaseId(getLong(c, "stream_database_identifier"));
                conversation.setStreamId(getUuid(c, "stream_id"));
                conversation.setCreatedAt(getDate(c, "created_at"));
                conversation.setDeletedAt(getDate(c, "deleted_at"));
                // Only a stored 1 means distinct; 0 or NULL gives false.
                conversation.setDistinct(Integer.valueOf(1).equals(getInt(c, "is_distinct")));
                list.add(conversation.prepareForInsert());
            }
            return list;
        }

        public static List<MessageImpl> toMessages(Cursor c) {
            List<MessageImpl> list = new ArrayList<>();
            while (c.moveToNext()) {
                MessageImpl message = new MessageImpl();
                message.setDatabaseId(getLong(c, "database_identifier"));
                message.setId(Uri.parse(getString(c, "object_identifier")));
                message.setConversationDatabaseId(getLong(c, "conversation_database_identifier"));
                message.setSentAt(getDate(c, "sent_at"));
                message.setReceivedAt(getDate(c, "received_at"));
                message.setDeletedAt(getDate(c, "deleted_at"));
                message.setSender(getString(c, "user_id"), getString(c, "user_name"));
                Long index = getLong(c, "message_index");
                // A NULL index becomes position 0.
                message.setPosition(index == null ? 0 : index);
                list.add(message);
            }
            return list;
        }

        public static List<MessagePartImpl> toMessageParts(Cursor c) {
            List<MessagePartImpl> list = new ArrayList<>();
            while (c.moveToNext()) {
                MessagePartImpl part = new MessagePartImpl();
                part.setDatabaseId(getLong(c, "database_identifier"));
                part.setMessageDatabaseId(getLong(c, "message_database_identifier"));
                String id = getString(c, "object_identifier");
                // A NULL object_identifier leaves the id null instead of being passed to
                // Uri.parse.
                part.setId(id == null ? null : Uri.parse(id));
                part.setMimeType(getString(c, "mime_type"));
                part.setData(getBlob(c, "content"));
                part.setUrl(getString(c, "url"));
                String path = getString(c, "file_path");
                part.setFile(path == null ? null : new File(path));
                Long size = getLong(c, "size");
                part.setSize(size == null ? 0 : size);
                Integer status = getInt(c, "transfer_status");
                // transfer_status holds the enum ordinal; a stored value outside the range of
                // constants throws ArrayIndexOutOfBoundsException.
                part.setTransferStatus(status == null ? null : MessagePart.TransferStatus.values()[status]);
                list.add(part);
            }
            return list;
        }

        public static List<StreamRecord> toStreams(Cursor c) {
            List<StreamRecord> list = new ArrayList<>();
            while (c.moveToNext()) {
                StreamRecord stream = new StreamRecord();
                stream.setDatabaseId(getLong(c, "database_identifier"));
                stream.setUuid(getUuid(c, "stream_id"));
                Integer type = getInt(c, "type");
                // Types are stored one-based, so a stored 2 becomes values()[1]; NULL leaves the
                // type null.
                stream.type = type == null ? null : StreamType.values()[type - 1];
                stream.sequence = getInt(c, "seq");
                stream.setMinSequence(getInt(c, "min_synced_seq"));
                stream.setMaxSequence(getInt(c, "max_synced_seq"));
                stream.timestamp = getLong(c, "metadata_timestamp");
                stream.mergeable = Integer.valueOf(1).equals(getInt(c, "is_distinct"));
                String claims = getString(c, "claims");
                // Claims are newline-separated: "a" and "b" joined by a newline give {a, b}. NULL
                // or an empty string gives an empty set rather than a set holding "".
                stream.claims = new HashSet<>(claims == null || claims.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(claims.split("\n")));
                list.add(stream);
            }
            return list;
        }

        public static List<EventRecord> toEvents(Cursor c) {
            List<EventRecord> list = new ArrayList<>();
            while (c.moveToNext()) {
                EventRecord event = new EventRecord();
                event.setDatabaseId(getLong(c, "database_identifier"));
                event.setStreamDatabaseId(getLong(c, "stream_database_identifier"));
                event.setUuid(getUuid(c, "client_id"));
                // type holds the Event.Type ordinal.
                event.type = Event.Type.values()[getInt(c, "type")];
                event.creatorId = getString(c, "creator_id");
                event.creatorName = getString(c, "creator_name");
                event.sequence = getInt(c, "seq");
                event.clientSequence = getInt(c, "client_seq");
                event.precedingSequence = getInt(c, "preceding_seq");
                event.timestamp = getLong(c, "timestamp");
                event.subtype = getString(c, "subtype");
                event.memberId = getString(c, "member_id");
                event.targetSequence = getInt(c, "target_seq");
                event.externalContentId = getString(c, "external_content_id");
                event.pushText = getString(c, "push_text");
                list.add(event);
            }
            return list;
        }

        /** Stream id to the sequences of its events not stored yet. */
        public static Map<UUID, List<Integer>> toSyncStates(Cursor c) {
            // Columns are read by position, the stream id blob and then the sequence, matching the
            // SELECT in allSyncStates. Insertion order keeps streams and their sequences in the
            // order the query returns them.
            Map<UUID, List<Integer>> states = new LinkedHashMap<>();
            while (c.moveToNext()) {
                UUID stream = UuidUtils.toUuid(c.getBlob(0));
                List<Integer> seqs = states.get(stream);
                if (seqs == null) states.put(stream, seqs = new ArrayList<>());
                seqs.add(c.getInt(1));
            }
            return states;
        }

        public static List<String> toStreamMemberIds(Cursor c) {
            List<String> list = new ArrayList<>();
            while (c.moveToNext()) list.add(getString(c, "member_id"));
            return list;
        }

        public static Map<String, MessageRecipientImpl> toMessageRecipients(Cursor c) {
            Map<String, MessageRecipientImpl> map = new LinkedHashMap<>();
            while (c.moveToNext()) {
                String user = getString(c, "user_id");
                // Keyed by user, so a second row for the same user replaces the first; status is
                // the RecipientStatus ordinal, as fillRecipients writes it.
                map.put(user, new MessageRecipientImpl(user, Message.RecipientStatus.values()[getInt(c, "status")]));
            }
            return map;
        }

        public static List<LocalKeyedValueImpl> toLocalKeyedValues(Cursor c) {
            List<LocalKeyedValueImpl> list = new ArrayList<>();
            while (c.moveToNext()) {
                LocalKeyedValueImpl value = new LocalKeyedValueImpl();
                value.setDbId(getLong(c, "database_identifier"));
                // Local values store the enum name and the KeyType ordinal, the same forms
                // localKeyedValuesByKey binds; an unknown name makes valueOf throw.
                value.setObjectType(LocalKeyedValueImpl.ObjectType.valueOf(getString(c, "object_type")));
                value.setObjectId(getLong(c, "object_id"));
                Integer keyType = getInt(c, "key_type");
                value.setKeyType(keyType == null ? null : LocalKeyedValueImpl.KeyType.values()[keyType]);
                value.setKey(getString(c, "key"));
                value.setValue(getString(c, "value"));
                value.setDeletedAt(getDate(c, "deleted_at"));
                value.setTimestamp(getDate(c, "timestamp"));
                list.add(value);
            }
            return list;
        }

        public static List<ConversationParticipantImpl> toParticipants(Cursor c) {
            List<ConversationParticipantImpl> list = new ArrayList<>();
            while (c.moveToNext()) {
                ConversationParticipantImpl participant = new ConversationParticipantImpl(getString(c, "member_id"));
                participant.setDatabaseId(getLong(c, "database_identifier"));
                participant.setConversationDatabaseId(getLong(c, "conversation_database_identifier"));
                participant.setCreatedAt(getDate(c, "created_at"));
                participant.setDeletedAt(getDate(c, "deleted_at"));
                list.add(participant);
            }
            return list;
        }

        public static List<RemoteKeyedValueImpl> toRemoteKeyedValues(Cursor c) {
            List<RemoteKeyedValueImpl> list = new ArrayList<>();
            while (c.moveToNext()) {
                RemoteKeyedValueImpl value = new RemoteKeyedValueImpl();
                value.setDbId(getLong(c, "database_identifier"));
                // Remote values store the type's name and the key type's code, read back through
                // fromName and fromCode; these are the same forms remoteKeyedValuesByKey binds.
                value.setObjectType(RemoteKeyedValueImpl.ObjectType.fromName(getString(c, "object_type")));
                value.setObjectId(getLong(c, "object_id"));
                Integer keyType = getInt(c, "key_type");
                value.setKeyType(keyType == null ? null : RemoteKeyedValueImpl.KeyType.fromCode(keyType));
                value.setKey(getString(c, "key"));
                value.setValue(getString(c, "value"));
                // The timestamp column records when the value was synced; NULL marks it as pending
                // for pendingRemoteKeyedValues.
                value.setSyncedAt(getDate(c, "timestamp"));
                list.add(value);
            }
            return list;
        }
    }

    /** Completes mapped models with their related rows. */
    public static final class Hydrate {

        public static List<ConversationImpl> conversations(SQLiteDatabase db, List<ConversationImpl> list) {
            // By default the last message is loaded as well.
            return conversations(db, list, true);
        }

        /** Participants always; the last message when asked. */
        public static List<ConversationImpl> conversations(SQLiteDatabase db, List<ConversationImpl> list, boolean lastMessage) {
            for (ConversationImpl conversation : list) {
                List<String> members = new ArrayList<>();
                // One query per conversation; participants with a deleted_at are left out, so the
                // list holds only current member ids.
                for (ConversationParticipantImpl p : (List<ConversationParticipantImpl>) run(db, new ParticipantLookup(conversation.getDatabaseId()))) {
                    if (p.getDeletedAt() == null) members.add(p.getMemberId());
                }
                conversation.setParticipants(members);
                if (lastMessage) {
                    MessageImpl last = first(run(db, new MessagePartsLookup(conversation.getDatabaseId(), 1)));
                    // The message is linked back to this conversation object before being set as
                    // its last message.
                    if (last != null) last.setConversation(conversation);
                    conversation.setLastMessage(last);
                }
            }
            return list;
        }

        public static List<MessageImpl> messages(SQLiteDatabase db, List<MessageImpl> list) {
            return messages(db, list, true);
        }

        /** Recipient statuses always; the parts when asked. */
        public static List<MessageImpl> messages(SQLiteDatabase db, List<MessageImpl> list, boolean parts) {
            for (MessageImpl message : list) {
                // One query per message; each recipient's status is applied with a null third
                // argument.
                for (MessageRecipientImpl r : ((Map<String, MessageRecipientImpl>) run(db, new KeyedValuesLookup(message.getDatabaseId()))).values()) {
                    message.setRecipientStatus(r.getUserId(), r.getStatus(), null);
                }
                // Parts cost one more query per message and are loaded only when asked for.
                if (parts) message.setMessageParts((List<MessagePartImpl>) run(db, new RowIdSingleLoad(message.getDatabaseId())));
            }
            return list;
        }

        /** Parts whose downloaded file is gone are to be downloaded again. */
        public static List<MessagePartImpl> messageParts(SQLiteDatabase db, List<MessagePartImpl> list) {
            for (MessagePartImpl part : list) {
                // Parts without a file, or whose file still exists on disk, are left unchanged.
                if (part.getFile() == null || part.getFile().exists()) continue;
                part.setFile(null);
                part.setTransferStatus(MessagePart.TransferStatus.READY_FOR_DOWNLOAD);
                // The reset is written to the row as well, so this read path changes the database
                // and later loads see the part as not downloaded.
                db.execSQL("UPDATE message_parts SET file_path = NULL, transfer_status = ? WHERE database_identifier = ?",
                        new Object[]{MessagePart.TransferStatus.READY_FOR_DOWNLOAD.ordinal(), part.getDatabaseId()});
            }
            return list;
        }

        /** Members of each stream. */
        public static List<StreamRecord> streams(SQLiteDatabase db, List<StreamRecord> list) {
            for (StreamRecord stream : list) {
                // The loaded members replace whatever set the record held, and the HashSet
                // collapses duplicates.
                stream.members = new HashSet<>((List<String>) run(db, new ConversationIdLookup(stream.getDatabaseId())));
            }
            return list;
        }

        /** Stream id and content parts of each event. */
        public static List<EventRecord> events(SQLiteDatabase db, List<EventRecord> list) {
            for (EventRecord event : list) {
                // Two queries per event: one for the stream's server id, then one for the content
                // parts.
                Cursor c = db.rawQuery("SELECT stream_id FROM streams WHERE database_identifier = ?", args(event.getStreamDatabaseId()));
                try {
                    // A missing stream, or a NULL stream_id as a stream without a server id has,
                    // leaves the event's stream id untouched.
                    if (c.moveToFirst() && !c.isNull(0)) event.setStreamId(UuidUtils.toUuid(c.getBlob(0)));
                } finally {
                    c.close();
                }
                // Contents keep row id order; a NULL size or expiration stays null.
                c = db.rawQuery("SELECT type, value, url, size, access_expiration FROM event_content_parts WHERE event_database_identifier = ? ORDER BY database_identifier",
                        args(event.getDatabaseId()));
                try {
                    List<Content> contents = new ArrayList<>();
                    while (c.moveToNext()) {
                        Content content = new Content(c.getString(0), c.getBlob(1));
                        content.url = c.getString(2);
                        content.size = c.isNull(3) ? null : c.getLong(3);
                        content.accessExpiration = c.isNull(4) ? null : c.getLong(4);
                        contents.add(content);
                    }
                    // The new list replaces the event's contents and is empty when the event has
                    // no parts.
                    event.contents = contents;
                } finally {
                    c.close();
                }
            }
            return list;
        }
    }

    /** The queries behind the loads; values are bound as arguments. */
    public static final class Cursors {
        /**
         * The WHERE clauses below refer to the aliases qc, qm, qmp, qs and qe, so each
         * aliasedTableName must declare the matching alias.
         */
        static final String CONVERSATIONS = "SELECT " + SyncTable.CONVERSATIONS.qualifiedColumns + " FROM " + SyncTable.CONVERSATIONS.aliasedTableName;
        static final String MESSAGES = "SELECT " + SyncTable.MESSAGES.qualifiedColumns + " FROM " + SyncTable.MESSAGES.aliasedTableName;
        static final String PARTS = "SELECT " + SyncTable.MESSAGE_PARTS.qualifiedColumns + " FROM " + SyncTable.MESSAGE_PARTS.aliasedTableName;
        /**
         * claims is selected in addition to the table's columns because toStreams reads it.
         */
        static final String STREAMS = "SELECT qs.claims, " + SyncTable.STREAMS.qualifiedColumns + " FROM " + SyncTable.STREAMS.aliasedTableName;
        static final String EVENTS = "SELECT " + SyncTable.EVENTS.qualifiedColumns + " FROM " + SyncTable.EVENTS.aliasedTableName;
        /**
         * The keyed value queries use the bare table name, so their filters name columns without
         * an alias.
         */
        static final String REMOTE_VALUES = "SELECT " + SyncTable.REMOTE_KEYED_VALUES.columns + " FROM " + SyncTable.REMOTE_KEYED_VALUES.tableName;
        static final String LOCAL_VALUES = "SELECT " + SyncTable.LOCAL_KEYED_VALUES.columns + " FROM " + SyncTable.LOCAL_KEYED_VALUES.tableName;

        public static Cursor allConversations(SQLiteDatabase db) {
            return db.rawQuery(CONVERSATIONS + " WHERE qc.deleted_at IS NULL ORDER BY qc.database_identifier", null);
        }

        public static Cursor conversationByDbId(SQLiteDatabase db, Long id) {
            return db.rawQuery(CONVERSATIONS + " WHERE qc.database_identifier = ?", args(id));
        }

        /** The conversation of the stream with this id. */
        public static Cursor conversationByUuid(SQLiteDatabase db, UUID streamId) {
            // The stream is matched by comparing hex() of the stored blob with the form Load.hex
            // produces.
            return db.rawQuery(CONVERSATIONS + " JOIN streams s ON s.database_identifier = qc.stream_database_identifier WHERE hex(s.stream_id) = ?", args(hex(streamId)));
        }

        public static Cursor conversationByUri(SQLiteDatabase db, Uri id) {
            return db.rawQuery(CONVERSATIONS + " WHERE qc.object_identifier = ?", args(id));
        }

        public static Cursor conversationByMessageDbId(SQLiteDatabase db, Long messageId) {
            return db.rawQuery(CONVERSATIONS + " JOIN messages m ON m.conversation_database_identifier = qc.database_identifier WHERE m.database_identifier = ?",
                    args(messageId));
        }

        /** Messages of the conversation of the stream with this id. */
        public static Cursor messagesByUuid(SQLiteDatabase db, UUID streamId) {
            return db.rawQuery(MESSAGES + " JOIN conversations c ON c.database_identifier = qm.conversation_database_identifier"
                    + " JOIN streams s ON s.database_identifier = c.stream_database_identifier WHERE hex(s.stream_id) = ?"
                    + " ORDER BY qm.message_index", args(hex(streamId)));
        }

        public static Cursor messagesByDbId(SQLiteDatabase db, Long id) {
            return db.rawQuery(MESSAGES + " WHERE qm.database_identifier = ?", args(id));
        }

        public static Cursor messagesOfConversation(SQLiteDatabase db, Long conversationId) {
            return db.rawQuery(MESSAGES + " WHERE qm.conversation_database_identifier = ? ORDER BY qm.message_index, qm.database_identifier", args(conversationId));
        }

        /** The newest count live messages of the conversation, newest first. */
        public static Cursor messagesWithLimit(SQLiteDatabase db, Long conversationId, int count) {
            // The count is bound as a string; within equal message_index values, the newer row
            // comes first.
            return db.rawQuery(MESSAGES + " WHERE qm.conversation_database_identifier = ? AND qm.deleted_at IS NULL"
                    + " ORDER BY qm.message_index DESC, qm.database_identifier DESC LIMIT ?", args(conversationId, count));
        }

        public static Cursor messageByUri(SQLiteDatabase db, Uri id) {
            return db.rawQuery(MESSAGES + " WHERE qm.object_identifier = ?", args(id));
        }

        public static Cursor messagePartByUri(SQLiteDatabase db, Uri id) {
            return db.rawQuery(PARTS + " WHERE qmp.object_identifier = ?", args(id));
        }

        public static Cursor messagePartsOfMessage(SQLiteDatabase db, Long messageId) {
            return db.rawQuery(PARTS + " WHERE qmp.message_database_identifier = ? ORDER BY qmp.database_identifier", args(messageId));
        }

        public static Cursor messagePartsByStatus(SQLiteDatabase db, MessagePart.TransferStatus[] statuses) {
            StringBuilder in = new StringBuilder();
            Object[] values = new Object[statuses.length];
            for (int i = 0; i < statuses.length; i++) {
                // Builds the same placeholder list as Helper.placeholders, binding each status by
                // its ordinal.
                in.append(i == 0 ? "?" : ", ?");
                values[i] = statuses[i].ordinal();
            }
            return db.rawQuery(PARTS + " WHERE qmp.transfer_status IN (" + in + ") ORDER BY qmp.database_identifier", args(values));
        }

        public static Cursor messageRecipients(SQLiteDatabase db, Long messageId) {
            return db.rawQuery("SELECT " + SyncTable.MESSAGE_RECIPIENT_STATUS.columns + " FROM message_recipient_status WHERE message_database_identifier = ?", args(messageId));
        }

        public static Cursor messageRecipient(SQLiteDatabase db, Long id) {
            return db.rawQuery("SELECT " + SyncTable.MESSAGE_RECIPIENT_STATUS.columns + " FROM message_recipient_status WHERE database_identifier = ?", args(id));
        }

        public static Cursor participants(SQLiteDatabase db, Long conversationId) {
            return db.rawQuery("SELECT " + SyncTable.CONVERSATION_PARTICIPANTS.columns + " FROM conversation_participants WHERE conversation_database_identifier = ?"
                    + " ORDER BY database_identifier", args(conversationId));
        }

        public static Cursor streamMembers(SQLiteDatabase db, Long streamId) {
            return db.rawQuery("SELECT member_id FROM stream_members WHERE stream_database_identifier = ? ORDER BY database_identifier", args(streamId));
        }

        public static Cursor streamMemberByDbId(SQLiteDatabase db, Long id) {
            return db.rawQuery("SELECT member_id FROM stream_members WHERE database_identifier = ?", args(id));
        }

        public static Cursor localKeyedValues(SQLiteDatabase db, Long objectId) {
            return db.rawQuery(LOCAL_VALUES + " WHERE object_id = ?", args(objectId));
        }

        public static Cursor localKeyedValuesByKey(SQLiteDatabase db, LocalKeyedValueImpl.ObjectType objectType, Long objectId, LocalKeyedValueImpl.KeyType keyType) {
            // The object type is bound by enum name and the key type by ordinal, the forms
            // toLocalKeyedValues reads back.
            return db.rawQuery(LOCAL_VALUES + " WHERE object_type = ? AND object_id = ? AND key_type = ?", args(objectType.name(), objectId, keyType.ordinal()));
        }

        public static Cursor pendingLocalKeyedValues(SQLiteDatabase db) {
            return db.rawQuery(LOCAL_VALUES + " WHERE timestamp IS NULL", null);
        }

        public static Cursor remoteKeyedValues(SQLiteDatabase db, Long objectId) {
            return db.rawQuery(REMOTE_VALUES + " WHERE object_id = ?", args(objectId));
        }

        public static Cursor streamKeyedValues(SQLiteDatabase db, Long streamId) {
            // Only rows whose object_type is the literal 'stream' are returned.
            return db.rawQuery(REMOTE_VALUES + " WHERE object_type = 'stream' AND object_id = ?", args(streamId));
        }

        public static Cursor remoteKeyedValueByDbId(SQLiteDatabase db, Long id) {
            return db.rawQuery(REMOTE_VALUES + " WHERE database_identifier = ?", args(id));
        }

        public static Cursor remoteKeyedValueByKey(SQLiteDatabase db, Long objectId, String key) {
            return db.rawQuery(REMOTE_VALUES + " WHERE object_id = ? AND key = ?", args(objectId, key));
        }

        public static Cursor remoteKeyedValuesByKey(SQLiteDatabase db, RemoteKeyedValueImpl.ObjectType objectType, Long objectId, RemoteKeyedValueImpl.KeyType keyType) {
            return db.rawQuery(REMOTE_VALUES + " WHERE object_type = ? AND object_id = ? AND key_type = ?", args(objectType.getName(), objectId, keyType.getCode()));
        }

        public static Cursor pendingRemoteKeyedValues(SQLiteDatabase db) {
            return db.rawQuery(REMOTE_VALUES + " WHERE timestamp IS NULL", null);
        }

        /** For each live stream, the sequences up to its latest that no stored event has. */
        public static Cursor allSyncStates(SQLiteDatabase db) {
            // The query seeds one row per live server stream whose seq exceeds max_synced_seq
            // (NULL counts as 0), starting at the next sequence. The recursion counts up to the
            // stream's seq, and the outer query drops sequences that already have an event.
            // Example: max_synced_seq 3, seq 6 and a stored event at 5 expands to 4, 5, 6 and
            // returns 4 and 6. A NULL seq fails the seed test, so that stream is skipped. Ordering
            // by sid then seq gives toSyncStates its ascending lists.
            return db.rawQuery("WITH RECURSIVE pending(sid, stream_id, top, seq) AS ("
                    + " SELECT database_identifier, stream_id, seq, IFNULL(max_synced_seq, 0) + 1 FROM streams"
                    + " WHERE stream_id IS NOT NULL AND deleted_at IS NULL AND seq > IFNULL(max_synced_seq, 0)"
                    + " UNION ALL SELECT sid, stream_id, top, seq + 1 FROM pending WHERE seq < top)"
                    + " SELECT stream_id, seq FROM pending WHERE NOT EXISTS"
                    + " (SELECT 1 FROM events e WHERE e.stream_database_identifier = pending.sid AND e.seq = pending.seq) ORDER BY sid, seq", null);
        }

        /** Streams the server has, not deleted. */
        public static Cursor allStreams(SQLiteDatabase db) {
            return db.rawQuery(STREAMS + " WHERE qs.stream_id IS NOT NULL AND qs.deleted_at IS NULL ORDER BY qs.database_identifier", null);
        }

        public static Cursor streamsToCreate(SQLiteDatabase db) {
            // Streams with no server id yet, skipping any whose conversation is already deleted,
            // so a conversation deleted locally before creation is never sent for creation.
            return db.rawQuery(STREAMS + " WHERE qs.stream_id IS NULL AND qs.deleted_at IS NULL AND NOT EXISTS (SELECT 1 FROM conversations c"
                    + " WHERE c.stream_database_identifier = qs.database_identifier AND c.deleted_at IS NOT NULL) ORDER BY qs.database_identifier", null);
        }

        /** Streams whose conversation was deleted for everyone. */
        public static Cursor streamsToDelete(SQLiteDatabase db) {
            // Streams already marked deleted are excluded, so each stream appears here only until
            // updateDate marks it.
            return db.rawQuery(STREAMS + " JOIN conversations c ON c.stream_database_identifier = qs.database_identifier"
                    + " WHERE qs.deleted_at IS NULL AND c.deleted_at IS NOT NULL", null);
        }

        public static Cursor deletedStreams(SQLiteDatabase db) {
            return db.rawQuery(STREAMS + " WHERE qs.deleted_at IS NOT NULL ORDER BY qs.database_identifier", null);
        }

        /** Streams with remote keyed values not yet sent. */
        public static Cursor streamsWithPendingMetadata(SQLiteDatabase db) {
            // Applies the same pending test as pendingRemoteKeyedValues, limited to stream-typed
            // values of this stream.
            return db.rawQuery(STREAMS + " WHERE qs.deleted_at IS NULL AND EXISTS (SELECT 1 FROM remote_keyed_values v"
                    + " WHERE v.object_type = 'stream' AND v.object_id = qs.database_identifier AND v.timestamp IS NULL)", null);
        }

        public static Cursor allEvents(SQLiteDatabase db) {
            // Within a stream, events without a seq come first, since SQLite sorts NULL before
            // other values in ascending order.
            return db.rawQuery(EVENTS + " ORDER BY qe.stream_database_identifier, qe.seq", null);
        }

        public static Cursor eventByDbId(SQLiteDatabase db, Long id) {
            return db.rawQuery(EVENTS + " WHERE qe.database_identifier = ?", args(id));
        }

        public static Cursor eventByStreamSeq(SQLiteDatabase db, UUID streamId, int seq) {
            // The stream is matched by its server id, so events of a stream without one are never
            // found here.
            return db.rawQuery(EVENTS + " JOIN streams s ON s.database_identifier = qe.stream_database_identifier WHERE hex(s.stream_id) = ? AND qe.seq = ?", args(hex(streamId), seq));
        }

        /** Local events not posted yet, in the order they were made. */
        public static Cursor eventsToPost(SQLiteDatabase db) {
            // An event with no seq counts as not posted only when its stream already has a server
            // id; row id order returns the events in the order they were inserted.
            return db.rawQuery(EVENTS + " JOIN streams s ON s.database_identifier = qe.stream_database_identifier"
                    + " WHERE qe.seq IS NULL AND s.stream_id IS NOT NULL ORDER BY qe.database_identifier", null);
        }
    }
}

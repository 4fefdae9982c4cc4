/*
 * reconcile opens one transaction from the contract's persistence and reads every logged change
 * into a list. It passes each change to apply, which dispatches on table and change type to
 * createStream, changeMembership, createMessageEvent or createReceiptEvent. Every helper works on
 * the same database handle inside that transaction, and a change's row is deleted only after apply
 * returns true. The helpers find a conversation's stream through
 * conversations.stream_database_identifier, which createStream sets, so changes handled after it
 * in the same run already see the new stream.
 */
package com.calroto.sdk.internal.syncrecon.recon;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.persistence.sync.Persist;
import com.calroto.sdk.internal.syncrecon.SyncableChange;
import com.calroto.sdk.internal.syncrecon.SyncableChange$ChangeType;
import com.calroto.sdk.internal.syncrecon.SyncableChange$Table;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Turns the local changes logged in syncable_changes into what the sync sends: a new conversation
 * becomes a stream to create, a participant change a membership event or stream member, a new
 * message a MESSAGE event, a read or delivered status a RECEIPT event. Handled changes are removed;
 * a message whose content is still uploading stays logged for a later run.
 */
public class OutboundRecon {

    /**
     * Everything runs in one transaction. If any change throws, setTransactionSuccessful is
     * skipped, and the close in finally still runs.
     */
    public static void reconcile(OutboundRecon$Contract contract) {
        OutboundRecon$Persistence persistence = contract.getOutboundPersistence();
        SQLiteDatabase db = persistence.openDatabaseTransaction();
        try {
            // readChanges returns a finished list with its cursor closed, so deleting rows from
            // syncable_changes inside the loop does not disturb the read.
            for (SyncableChange change : readChanges(db)) {
                // A change for which apply returns false keeps its row, so the next reconcile
                // meets it again at the same place in id order.
                if (apply(db, change)) db.delete("syncable_changes", "change_identifier = ?", args(change.getChangeId()));
            }
            db.setTransactionSuccessful();
        } finally {
            persistence.closeDatabaseTransaction(db);
        }
    }

    /**
     * Loads the whole table in ascending change_identifier order, which is the order reconcile
     * applies the changes in.
     */
    static List<SyncableChange> readChanges(SQLiteDatabase db) {
        List<SyncableChange> changes = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT change_identifier, table_name, row_identifier, change_type FROM syncable_changes ORDER BY change_identifier", null);
        try {
            while (c.moveToNext()) {
                SyncableChange change = new SyncableChange();
                change.setChangeId(c.getLong(0));
                change.setTable(SyncableChange$Table.fromName(c.getString(1)));
                change.setRowId(c.getLong(2));
                change.setChangeType(SyncableChange$ChangeType.fromValue(c.getInt(3)));
                changes.add(change);
            }
        } finally {
            c.close();
        }
        return changes;
    }

    /** False when the change has to wait for a later run. */
    static boolean apply(SQLiteDatabase db, SyncableChange change) {
        // A change whose table or type could not be resolved counts as handled, so its row is
        // deleted rather than retried on every run.
        if (change.getTable() == null || change.getChangeType() == null) return true;
        // Both switches look up EnumSwitchMaps tables by enum ordinal. The case numbers are
        // entries of those tables, and the table cases carry comments naming them.
        int type = EnumSwitchMaps.changeTypeSwitchMap[change.getChangeType().ordinal()];
        switch (EnumSwitchMaps.tableSwitchMap[change.getTable().ordinal()]) {
            case 2: // conversations
                // Only type 1 creates a stream; any other type on conversations is dropped and its
                // row deleted.
                if (type == 1) createStream(db, change.getRowId());
                break;
            case 3: // conversation_participants
                // Type 1 is passed as added and type 3 as removed; other types are dropped.
                if (type == 1 || type == 3) changeMembership(db, change.getRowId(), type == 1);
                break;
            case 4: // messages
                // Only type 1 can make a message change wait. Every other message change returns
                // true and is deleted.
                return type != 1 || createMessageEvent(db, change.getRowId());
            case 5: // message_recipient_status
                // Any type of status change attempts a receipt; createReceiptEvent decides from
                // the stored status whether one goes out.
                createReceiptEvent(db, change.getRowId());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * String.valueOf turns each value into a bind argument, and a null becomes the text "null".
     * Example: args(5L, 7) gives {"5", "7"}.
     */
    static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) args[i] = String.valueOf(values[i]);
        return args;
    }

    /** A stream for a conversation made here, with its participants as members. */
    static void createStream(SQLiteDatabase db, long conversationId) {
        // The query matches only a live conversation that has no stream yet, so a repeated change
        // or a deleted conversation creates nothing.
        Cursor c = db.rawQuery("SELECT is_distinct FROM conversations WHERE database_identifier = ? AND stream_database_identifier IS NULL AND deleted_at IS NULL",
                args(conversationId));
        ContentValues stream = new ContentValues();
        try {
            // The early return still closes the cursor in finally, and no stream row is inserted.
            if (!c.moveToFirst()) return;
            stream.put("is_distinct", c.getInt(0));
        } finally {
            c.close();
        }
        // insertOrThrow throws on failure, which leaves the whole reconcile transaction unmarked.
        long streamId = db.insertOrThrow("streams", null, stream);
        // changeMembership, createMessageEvent and createReceiptEvent reach the stream through
        // this column. Before it is set, their queries find nothing.
        db.execSQL("UPDATE conversations SET stream_database_identifier = ? WHERE database_identifier = ?", new Object[]{streamId, conversationId});
        c = db.rawQuery("SELECT database_identifier FROM conversation_participants WHERE conversation_database_identifier = ? AND deleted_at IS NULL",
                args(conversationId));
        try {
            while (c.moveToNext()) addStreamMember(db, streamId, c.getLong(0));
        } finally {
            c.close();
        }
    }

    /**
     * OR IGNORE skips the insert when it breaks a constraint of stream_members. The following
     * UPDATE looks the member row up by stream and member_id, so it links the participant whether
     * the row was just inserted or already there.
     */
    static void addStreamMember(SQLiteDatabase db, long streamId, long participantId) {
        db.execSQL("INSERT OR IGNORE INTO stream_members (stream_database_identifier, member_id)"
                + " SELECT ?, member_id FROM conversation_participants WHERE database_identifier = ?", new Object[]{streamId, participantId});
        db.execSQL("UPDATE conversation_participants SET stream_member_database_identifier = (SELECT m.database_identifier FROM stream_members m"
                + " WHERE m.stream_database_identifier = ? AND m.member_id = conversation_participants.member_id) WHERE database_identifier = ?",
                new Object[]{streamId, participantId});
    }

    /**
     * A participant added or removed: before the stream exists on the server its member list
     * changes, afterwards a MEMBER_ADDED or MEMBER_REMOVED event goes out.
     */
    static void changeMembership(SQLiteDatabase db, long participantId, boolean added) {
        // The joins need the conversation to have a stream. Without one the cursor is empty,
        // nothing is done, and the change is still deleted.
        Cursor c = db.rawQuery("SELECT s.database_identifier, s.stream_id, p.member_id, p.stream_member_database_identifier FROM conversation_participants p"
                + " JOIN conversations c ON c.database_identifier = p.conversation_database_identifier"
                + " JOIN streams s ON s.database_identifier = c.stream_database_identifier WHERE p.database_identifier = ?", args(participantId));
        try {
            if (!c.moveToFirst()) return;
            long streamId = c.getLong(0);
            // A null stream_id means the local stream has no server id yet, so the member list is
            // edited directly and no event is sent.
            if (c.isNull(1)) {
                // A participant already linked to a member row is not added again.
                if (added && c.isNull(3)) addStreamMember(db, streamId, participantId);
                // Removal deletes by member_id, so every member row of that member in this stream
                // goes.
                if (!added) db.delete("stream_members", "stream_database_identifier = ? AND member_id = ?", args(streamId, c.getString(2)));
                return;
            }
            EventRecord event = new EventRecord();
            event.type = added ? Event.Type.MEMBER_ADDED : Event.Type.MEMBER_REMOVED;
            event.memberId = c.getString(2);
            // Membership events get a random uuid; message events instead reuse the message's own
            // id.
            event.setUuid(UUID.randomUUID());
            event.setStreamDatabaseId(streamId);
            Persist.persistEventRecord(db, event);
        } finally {
            c.close();
        }
    }

    /**
     * A MESSAGE event carrying the message's parts and push text, linked back to the message: an
     * uploaded part goes by its url, any other by its bytes. False while a part is still to be
     * uploaded.
     */
    static boolean createMessageEvent(SQLiteDatabase db, long messageId) {
        // The query skips a message that already has an event, or whose conversation has no
        // stream. Either way the result is true and the change is deleted.
        Cursor c = db.rawQuery("SELECT m.object_identifier, m.user_id, m.user_name, m.message_index, c.stream_database_identifier, m.push_text FROM messages m"
                + " JOIN conversations c ON c.database_identifier = m.conversation_database_identifier"
                + " WHERE m.database_identifier = ? AND m.event_database_identifier IS NULL AND c.stream_database_identifier IS NOT NULL", args(messageId));
        EventRecord event = new EventRecord();
        try {
            if (!c.moveToFirst()) return true;
            event.type = Event.Type.MESSAGE;
            // The uuid is the last path segment of object_identifier. UUID.fromString throws when
            // that segment is not a uuid, which aborts the whole transaction.
            event.setUuid(UUID.fromString(Uri.parse(c.getString(0)).getLastPathSegment()));
            event.creatorId = c.getString(1);
            event.creatorName = c.getString(2);
            // message_index becomes the client sequence, and the ordering check below compares
            // against it.
            event.clientSequence = c.getInt(3);
            event.setStreamDatabaseId(c.getLong(4));
            event.pushText = c.getString(5);
        } finally {
            c.close();
        }
        // Messages go out in the order they were sent: a later one waits while an earlier one waits.
        if (android.database.DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM messages WHERE conversation_database_identifier = (SELECT conversation_database_identifier"
                + " FROM messages WHERE database_identifier = ?) AND message_index < ? AND event_database_identifier IS NULL AND deleted_at IS NULL",
                args(messageId, event.clientSequence)) > 0) return false;
        event.contents = new ArrayList<>();
        c = db.rawQuery("SELECT mime_type, content, url, size, transfer_status FROM message_parts WHERE message_database_identifier = ? ORDER BY database_identifier",
                args(messageId));
        try {
            while (c.moveToNext()) {
                // A null transfer_status means no transfer. A status at or below UPLOADING's
                // ordinal returns false before anything is persisted, so no partial event is
                // stored.
                if (!c.isNull(4) && c.getInt(4) <= MessagePart.TransferStatus.UPLOADING.ordinal()) return false;
                // Bytes are read only when there is no url; an uploaded part carries its url
                // instead.
                Content content = new Content(c.getString(0), c.isNull(2) ? c.getBlob(1) : null);
                content.url = c.getString(2);
                // getLong would read a null size as 0, so the null is checked and kept.
                content.size = c.isNull(3) ? null : c.getLong(3);
                event.contents.add(content);
            }
        } finally {
            c.close();
        }
        Persist.persistEventRecord(db, event);
        // Setting event_database_identifier makes the first query skip this message on any later
        // change, so the event is created only once.
        db.execSQL("UPDATE messages SET event_database_identifier = ? WHERE database_identifier = ?", new Object[]{event.getDatabaseId(), messageId});
        return true;
    }

    /** A RECEIPT event telling the sender that the message was delivered or read. */
    static void createReceiptEvent(SQLiteDatabase db, long statusId) {
        // A receipt needs the message's seq and the conversation's stream. Without them nothing is
        // sent, and the change is still deleted.
        Cursor c = db.rawQuery("SELECT s.status, s.user_id, m.seq, c.stream_database_identifier FROM message_recipient_status s"
                + " JOIN messages m ON m.database_identifier = s.message_database_identifier"
                + " JOIN conversations c ON c.database_identifier = m.conversation_database_identifier"
                + " WHERE s.database_identifier = ? AND m.seq IS NOT NULL AND c.stream_database_identifier IS NOT NULL", args(statusId));
        try {
            if (!c.moveToFirst()) return;
            // The stored status is an ordinal of Message.RecipientStatus. It indexes both the
            // switch map and values(), whose lowercase name becomes the subtype.
            switch (EnumSwitchMaps.recipientStatusSwitchMap[c.getInt(0)]) {
                case 3: // DELIVERED
                case 4: // READ
                    EventRecord event = new EventRecord();
                    event.type = Event.Type.RECEIPT;
                    event.subtype = Message.RecipientStatus.values()[c.getInt(0)].name().toLowerCase();
                    event.creatorId = c.getString(1);
                    // The receipt targets the message by its seq, not by its local id.
                    event.targetSequence = c.getInt(2);
                    event.setUuid(UUID.randomUUID());
                    event.setStreamDatabaseId(c.getLong(3));
                    Persist.persistEventRecord(db, event);
                    break;
                default:
                    break;
            }
        } finally {
            c.close();
        }
    }
}

/*
 * Each constant holds one table's name, a short alias, and two comma-separated column lists shaped
 * as SQL fragments: one with bare names and one with every name prefixed by the alias. All values
 * are fixed strings set at construction, and aliasedTableName is derived from the name and alias
 * into a FROM-style fragment. The enum runs no queries itself. The fourteen aliases are all
 * distinct, so any two of these tables can share one statement without an alias clash.
 */
package com.calroto.sdk.internal.persistence.sync;

/**
 * Table names, aliases and column lists of the SQLite schema.
 */
enum SyncTable {

    /**
     * Each constant passes the table name, the alias, the bare columns, and then the same columns
     * prefixed with the alias, in that order; the constructor does not compare the two lists, so
     * edit them together and keep them aligned column for column.
     */
    CONVERSATION_PARTICIPANTS(
            "conversation_participants",
            "qcp",
            "database_identifier, conversation_database_identifier, stream_member_database_identifier, member_id, created_at, deleted_at, seq, event_database_identifier",
            "qcp.database_identifier, qcp.conversation_database_identifier, qcp.stream_member_database_identifier, qcp.member_id, qcp.created_at, qcp.deleted_at, qcp.seq, qcp.event_database_identifier"),
    CONVERSATIONS(
            "conversations",
            "qc",
            "type, database_identifier, object_identifier, stream_database_identifier, stream_id, created_at, deleted_at, version, is_distinct",
            "qc.type, qc.database_identifier, qc.object_identifier, qc.stream_database_identifier, qc.stream_id, qc.created_at, qc.deleted_at, qc.version, qc.is_distinct"),
    EVENT_CONTENT_PARTS(
            "event_content_parts",
            "qecp",
            "type, value, access_expiration, url, size",
            "qecp.type, qecp.value, qecp.access_expiration, qecp.url, qecp.size"),
    EVENTS(
            "events",
            "qe",
            "database_identifier, type, creator_id, seq, timestamp, preceding_seq, client_seq, subtype, external_content_id, member_id, target_seq, stream_database_identifier, client_id, creator_name, push_text",
            "qe.database_identifier, qe.type, qe.creator_id, qe.seq, qe.timestamp, qe.preceding_seq, qe.client_seq, qe.subtype, qe.external_content_id, qe.member_id, qe.target_seq, qe.stream_database_identifier, qe.client_id, qe.creator_name, qe.push_text"),
    LOCAL_KEYED_VALUES(
            "local_keyed_values",
            "qlkv",
            "database_identifier, object_type, object_id, key_type, key, value, deleted_at, timestamp",
            "qlkv.database_identifier, qlkv.object_type, qlkv.object_id, qlkv.key_type, qlkv.key, qlkv.value, qlkv.deleted_at, qlkv.timestamp"),
    MESSAGE_PARTS(
            "message_parts",
            "qmp",
            "database_identifier, message_database_identifier, mime_type, content, url, access_expiration, file_path, size, access_time, object_identifier, pruned, transfer_status",
            "qmp.database_identifier, qmp.message_database_identifier, qmp.mime_type, qmp.content, qmp.url, qmp.access_expiration, qmp.file_path, qmp.size, qmp.access_time, qmp.object_identifier, qmp.pruned, qmp.transfer_status"),
    MESSAGE_RECIPIENT_STATUS(
            "message_recipient_status",
            "qmrs",
            "database_identifier, message_database_identifier, user_id, status, seq",
            "qmrs.database_identifier, qmrs.message_database_identifier, qmrs.user_id, qmrs.status, qmrs.seq"),
    MESSAGES(
            "messages",
            "qm",
            "type, database_identifier, object_identifier, conversation_database_identifier, sent_at, received_at, deleted_at, user_id, seq, event_database_identifier, version, message_index, user_name",
            "qm.type, qm.database_identifier, qm.object_identifier, qm.conversation_database_identifier, qm.sent_at, qm.received_at, qm.deleted_at, qm.user_id, qm.seq, qm.event_database_identifier, qm.version, qm.message_index, qm.user_name"),
    REMOTE_KEYED_VALUES(
            "remote_keyed_values",
            "qrkv",
            "database_identifier, object_type, object_id, key_type, key, value, deleted_at, timestamp",
            "qrkv.database_identifier, qrkv.object_type, qrkv.object_id, qrkv.key_type, qrkv.key, qrkv.value, qrkv.deleted_at, qrkv.timestamp"),
    /**
     * Holds a single column, so each list is one name long.
     */
    SCHEMA_MIGRATIONS(
            "schema_migrations",
            "qscm",
            "version",
            "qscm.version"),
    /**
     * Lists only member_id, so a column list taken from here yields just that one column.
     */
    STREAM_MEMBERS(
            "stream_members",
            "qsm",
            "member_id",
            "qsm.member_id"),
    STREAMS(
            "streams",
            "qs",
            "type, database_identifier, stream_id, seq, client_id, min_synced_seq, max_synced_seq, metadata_timestamp, is_distinct, request_client_id",
            "qs.type, qs.database_identifier, qs.stream_id, qs.seq, qs.client_id, qs.min_synced_seq, qs.max_synced_seq, qs.metadata_timestamp, qs.is_distinct, qs.request_client_id"),
    /**
     * SYNCABLE_CHANGES and SYNCED_CHANGES share the same four bare columns and differ only in
     * table name and alias.
     */
    SYNCABLE_CHANGES(
            "syncable_changes",
            "qsbc",
            "change_identifier, table_name, row_identifier, change_type",
            "qsbc.change_identifier, qsbc.table_name, qsbc.row_identifier, qsbc.change_type"),
    SYNCED_CHANGES(
            "synced_changes",
            "qsdc",
            "change_identifier, table_name, row_identifier, change_type",
            "qsdc.change_identifier, qsdc.table_name, qsdc.row_identifier, qsdc.change_type");

    public final String tableName;
    /**
     * Every entry in qualifiedColumns begins with this alias followed by a dot.
     */
    public final String tableAlias;
    /**
     * Comma-separated column names with no prefix.
     */
    public final String columns;
    /**
     * The same columns in the same order, each written as alias.column, which stays unambiguous
     * when several tables appear in one statement.
     */
    public final String qualifiedColumns;
    /**
     * Derived from name and alias; for example, CONVERSATIONS gives "conversations AS qc".
     */
    public final String aliasedTableName;

    SyncTable(String tableName, String tableAlias, String columns, String qualifiedColumns) {
        this.tableName = tableName;
        this.tableAlias = tableAlias;
        this.columns = columns;
        this.qualifiedColumns = qualifiedColumns;
        // Built after tableName and tableAlias are assigned, so it reads their final values.
        this.aliasedTableName = this.tableName + " AS " + this.tableAlias;
    }
}

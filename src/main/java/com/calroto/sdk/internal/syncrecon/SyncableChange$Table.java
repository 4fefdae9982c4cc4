/*
 * Local tables whose row changes are tracked, each paired with its table name. fromName turns a
 * stored name back into its constant through a static map that is filled on the first lookup.
 */
package com.calroto.sdk.internal.syncrecon;

import java.util.HashMap;
import java.util.Map;

public enum SyncableChange$Table {
    CONVERSATIONS("conversations"),
    CONVERSATION_PARTICIPANTS("conversation_participants"),
    LOCAL_KEYED_VALUES("local_keyed_values"),
    MESSAGES("messages"),
    MESSAGE_RECIPIENT_STATUS("message_recipient_status");

    static final Map<String, SyncableChange$Table> tablesByName = new HashMap();
    final String name;

    private SyncableChange$Table(String name) {
        this.name = name;
    }

    /**
     * The map is filled from values() only while it is empty. For example, "messages" returns
     * MESSAGES, and an unknown name or null returns null.
     */
    public static SyncableChange$Table fromName(String tableName) {
        if(tablesByName.isEmpty()) {
            SyncableChange$Table[] tables = values();
            int length = tables.length;

            for(int index = 0; index < length; ++index) {
                SyncableChange$Table table = tables[index];
                tablesByName.put(table.name, table);
            }
        }

        return tablesByName.get(tableName);
    }

    public static SyncableChange$Table[] copyValues() {
        return values().clone();
    }
}

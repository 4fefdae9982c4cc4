/*
 * Synced tables, each paired with its table name. fromName maps a name back to its constant
 * through a static map that the first lookup fills from values().
 */
package com.calroto.sdk.internal.syncrecon;

import java.util.HashMap;
import java.util.Map;

public enum SyncedChange$Table {
    EVENTS("events"),
    REMOTE_KEYED_VALUES("remote_keyed_values"),
    STREAMS("streams"),
    STREAM_MEMBERS("stream_members");

    static final Map<String, SyncedChange$Table> tablesByName = new HashMap();
    final String name;

    private SyncedChange$Table(String name) {
        this.name = name;
    }

    /**
     * Fills the map only while it is empty. For example, "streams" gives STREAMS; an unknown name
     * or null gives null.
     */
    public static SyncedChange$Table fromName(String tableName) {
        if(tablesByName.isEmpty()) {
            SyncedChange$Table[] tables = values();
            int length = tables.length;

            for(int index = 0; index < length; ++index) {
                SyncedChange$Table table = tables[index];
                tablesByName.put(table.name, table);
            }
        }

        return tablesByName.get(tableName);
    }

    public static SyncedChange$Table[] copyValues() {
        return values().clone();
    }
}

/*
 * Mutable record of one synced change: change id, synced table, row id and change kind. All four
 * fields start null and are set only through their setters.
 */
package com.calroto.sdk.internal.syncrecon;

public class SyncedChange {
    Long changeId;
    SyncedChange$Table table;
    Long rowId;
    SyncedChange$ChangeType changeType;

    public final Long getChangeId() {
        return this.changeId;
    }

    public final void setChangeId(Long changeId) {
        this.changeId = changeId;
    }

    public final SyncedChange$Table getTable() {
        return this.table;
    }

    public final void setTable(SyncedChange$Table table) {
        this.table = table;
    }

    public final Long getRowId() {
        return this.rowId;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final SyncedChange$ChangeType getChangeType() {
        return this.changeType;
    }

    public final void setChangeType(SyncedChange$ChangeType changeType) {
        this.changeType = changeType;
    }

    @Override
    public String toString() {
        // The table must be set before printing, since its name is read directly; for example
        // "SyncedChange: (3): DELETE events.12".
        return "SyncedChange: (" + this.changeId + "): " + this.changeType + " " + this.table.name + "." + this.rowId;
    }
}

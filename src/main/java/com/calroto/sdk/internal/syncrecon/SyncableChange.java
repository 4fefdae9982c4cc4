/*
 * Mutable record of one tracked change: change id, local table, row id and change kind. Each field
 * is null until its setter is called.
 */
package com.calroto.sdk.internal.syncrecon;

public class SyncableChange {
    Long changeId;
    SyncableChange$Table table;
    Long rowId;
    SyncableChange$ChangeType changeType;

    public final Long getChangeId() {
        return this.changeId;
    }

    public final void setChangeId(Long changeId) {
        this.changeId = changeId;
    }

    public final SyncableChange$Table getTable() {
        return this.table;
    }

    public final void setTable(SyncableChange$Table table) {
        this.table = table;
    }

    public final Long getRowId() {
        return this.rowId;
    }

    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public final SyncableChange$ChangeType getChangeType() {
        return this.changeType;
    }

    public final void setChangeType(SyncableChange$ChangeType changeType) {
        this.changeType = changeType;
    }

    @Override
    public String toString() {
        // Reads the table's name directly, so the table must be set before printing; for example
        // "SyncableChange: (7): UPDATE messages.42".
        return "SyncableChange: (" + this.changeId + "): " + this.changeType + " " + this.table.name + "." + this.rowId;
    }
}

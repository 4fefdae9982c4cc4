/*
 * Kinds of change to a local syncable row, each with a fixed integer code (insert 0, update 1,
 * delete 2). getValue gives the code for storage, and fromValue maps a stored code back to its
 * constant.
 */
package com.calroto.sdk.internal.syncrecon;

public enum SyncableChange$ChangeType {
    INSERT(0),
    UPDATE(1),
    DELETE(2);

    private final int value;

    private SyncableChange$ChangeType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Scans all constants in order. An unknown code such as 5 returns null instead of throwing, so
     * callers must handle null.
     */
    public static SyncableChange$ChangeType fromValue(int value) {
        SyncableChange$ChangeType result = null;
        SyncableChange$ChangeType[] types = values();
        int length = types.length;

        for(int index = 0; index < length; ++index) {
            SyncableChange$ChangeType change = types[index];
            if(change.value == value) {
                result = change;
                break;
            }
        }

        return result;
    }

    public static SyncableChange$ChangeType[] copyValues() {
        return values().clone();
    }
}

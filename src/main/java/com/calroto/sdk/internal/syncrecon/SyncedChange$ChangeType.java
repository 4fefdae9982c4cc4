/*
 * Change kinds for synced rows, using the same codes as the local change kinds (insert 0, update
 * 1, delete 2). There is no getter for the code; only fromValue maps a code back to its constant.
 */
package com.calroto.sdk.internal.syncrecon;

public enum SyncedChange$ChangeType {
    INSERT(0),
    UPDATE(1),
    DELETE(2);

    private final int value;

    private SyncedChange$ChangeType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over the constants; any code other than 0, 1 or 2 returns null.
     */
    public static SyncedChange$ChangeType fromValue(int value) {
        SyncedChange$ChangeType result = null;
        SyncedChange$ChangeType[] types = values();
        int length = types.length;

        for(int index = 0; index < length; ++index) {
            SyncedChange$ChangeType change = types[index];
            if(change.value == value) {
                result = change;
                break;
            }
        }

        return result;
    }

    public static SyncedChange$ChangeType[] copyValues() {
        return values().clone();
    }
}

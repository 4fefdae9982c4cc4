/*
 * Kinds of sync run; runSync sets page size and executor handling by kind and throws on INVALID.
 */
package com.calroto.sdk.internal.syncrecon;

public enum SyncRecon$Type {
    INVALID,
    COLD_SYNCRECON,
    LOW_PRIORITY_SYNCRECON,
    NORMAL_PRIORITY_SYNCRECON,
    TEST_SINGLE_SYNCRECON,
    TEST_MULTI_SYNCRECON;

    private SyncRecon$Type() {}

    public static SyncRecon$Type[] copyValues() {
        return values().clone();
    }
}

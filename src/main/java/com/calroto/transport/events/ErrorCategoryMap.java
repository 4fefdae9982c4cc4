/*
 * Fills two int tables at class load that map enum positions to small case numbers, so a switch
 * can jump by index. A slot left at zero matches no listed constant.
 */
package com.calroto.transport.events;

// Ordinal lookup tables for switches over ErrorSeverity and SyncClient.State.
final /* synthetic */ class ErrorCategoryMap {
    static final /* synthetic */ int[] severityCodes = new int[ErrorSeverity.values().length];
    static final /* synthetic */ int[] resultCodes;

    static {
        // Each assignment has its own try. If a constant is missing from the enum at run time, the
        // NoSuchFieldError only leaves that slot zero and class initialisation still succeeds. For
        // example, RETRYABLE_CHALLENGE's ordinal slot receives 2.
        try {
            severityCodes[ErrorSeverity.RETRYABLE_RECERTIFIABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            severityCodes[ErrorSeverity.RETRYABLE_CHALLENGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            severityCodes[ErrorSeverity.RETRYABLE_UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            severityCodes[ErrorSeverity.UNRECOVERABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        SyncClient.State.values();
        // This table has exactly two slots, filled at fixed indexes 0 and 1 with case numbers 1
        // and 2.
        resultCodes = new int[2];
        try {
            resultCodes[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            resultCodes[1] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}

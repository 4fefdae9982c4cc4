package com.calroto.transport.events;

public enum ErrorSeverity {
    RETRYABLE_RECERTIFIABLE,
    RETRYABLE_CHALLENGE,
    RETRYABLE_UNKNOWN,
    UNRECOVERABLE;

    public static ErrorSeverity[] copyValues() {
        // Returns a fresh copy, so writing to it never changes the constants.
        return values().clone();
    }

    public static ErrorSeverity forErrorCode(TransportErrorCode code, boolean challengeNeeded) {
        // A needed challenge wins over any error code.
        if (challengeNeeded) {
            return RETRYABLE_CHALLENGE;
        }
        // Challenge needed is out of the way, categorize errors now, by the numbers
        // TransportErrorSwitchMap gives them.
        switch (TransportErrorSwitchMap.$SwitchMap$com$layer$transport$events$TransportError[code.ordinal()]) {
            case 7: // INTERNAL_SERVER_ERROR
            case 8: // REQUEST_TIMEOUT
            case 9: // SERVICE_UNAVAILABLE
            case 10: // STREAM_SEQ_CONTENTION
                return RETRYABLE_UNKNOWN;
            case 1: // DEVICE_ID_MALFORMED
            case 2: // DEVICE_ID_REQUIRED
            case 3: // DEVICE_NOT_FOUND
            case 4: // EIT_EXPIRED
            case 5: // EIT_NONCE_NOT_FOUND
            case 6: // EIT_NOT_BEFORE
                return RETRYABLE_RECERTIFIABLE;
            case 11: // APP_ID_MALFORMED
            case 12: // APP_DELETED
            case 13: // APP_DISABLED
            case 14: // APP_NOT_FOUND
            case 15: // APP_SUSPENDED
            case 19: // UNAUTHORIZED
            case 20: // USER_NOT_FOUND
            case 18: // NONCE_LIMIT
            case 16: // HTTP_HEADER_MALFORMED
            case 17: // HTTP_HEADER_NOT_FOUND
                return UNRECOVERABLE;
            default:
                return UNRECOVERABLE;
        }
    }
}

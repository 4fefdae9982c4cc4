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
        // Challenge needed is out of the way, categorize errors now.
        switch (code) {
            case INTERNAL_SERVER_ERROR:
            case STREAM_SEQ_CONTENTION:
            case SERVICE_UNAVAILABLE:
            case REQUEST_TIMEOUT:
                return RETRYABLE_UNKNOWN;
            case DEVICE_ID_MALFORMED:
            case DEVICE_ID_REQUIRED:
            case DEVICE_NOT_FOUND:
            case EIT_EXPIRED:
            case EIT_NONCE_NOT_FOUND:
            case EIT_NOT_BEFORE:
                return RETRYABLE_RECERTIFIABLE;
            case APP_ID_MALFORMED:
            case APP_DELETED:
            case APP_DISABLED:
            case APP_NOT_FOUND:
            case APP_SUSPENDED:
            case UNAUTHORIZED:
            case USER_NOT_FOUND:
            case NONCE_LIMIT:
            case HTTP_HEADER_MALFORMED:
            case HTTP_HEADER_NOT_FOUND:
                return UNRECOVERABLE;
            default:
                return UNRECOVERABLE;
        }
    }
}

package com.calroto.transport.events;

/**
 * Error codes the services answer with in Error.code. UNAUTHORIZED and CONTENT_NOT_FOUND carry the
 * codes LayerException.Type uses for them.
 */
public enum TransportErrorCode {
    UNSPECIFIED_ERROR(1), REQUEST_TIMEOUT(2), INTERNAL_SERVER_ERROR(3), SERVICE_UNAVAILABLE(4),
    EVENT_NOT_FOUND(5), MEMBER_ID_REQUIRED(6), MEMBER_NOT_FOUND(7), STREAM_DELETED(8),
    STREAM_NOT_FOUND(9), STREAM_SEQ_CONTENTION(10), TARGET_SEQ_REQUIRED(11), APP_DELETED(12),
    APP_DISABLED(13), APP_ID_MALFORMED(14), APP_NOT_FOUND(15), APP_SUSPENDED(16),
    CLIENT_ID_MALFORMED(17), CLIENT_ID_REQUIRED(18), CONFLICT(19), CONTENT_NOT_FOUND(404),
    DEVICE_ID_MALFORMED(21), DEVICE_ID_REQUIRED(22), DEVICE_NOT_FOUND(23), EIT_CLAIM_NOT_FOUND(24),
    EIT_CLAIM_WRONG_TYPE(25), EIT_EXPIRED(26), EIT_HEADER_PARAM_NOT_FOUND(27),
    EIT_HEADER_PARAM_WRONG_TYPE(28), EIT_HEADER_PARAM_WRONG_VALUE(29), EIT_KEY_DELETED(30),
    EIT_KEY_DISABLED(31), EIT_KEY_MALFORMED(32), EIT_KEY_NOT_FOUND(33), EIT_MALFORMED_BASE64URL(34),
    EIT_MALFORMED_JSON(35), EIT_NONCE_NOT_FOUND(36), EIT_NOT_BEFORE(37),
    EIT_PROVIDER_NOT_BOUND_TO_APP(38), EIT_PROVIDER_NOT_FOUND(39),
    EIT_SIGNATURE_VERIFICATION_FAILED(40), EIT_USER_BLACKLISTED(41), EIT_WRONG_JWS_PART_COUNT(42),
    EVENT_DELETED(43), HTTP_HEADER_MALFORMED(44), HTTP_HEADER_NOT_FOUND(45), INVALID_CONTENT(46),
    SESSION_NOT_FOUND(47), UNAUTHORIZED(401), USER_BLOCKED(49), USER_NOT_FOUND(50), NONCE_LIMIT(51),
    VERSION_INCORRECT(52), VERSION_REQUIRED(53);

    private final int code;

    TransportErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The constant with this code, or UNSPECIFIED_ERROR for an unknown one. */
    public static TransportErrorCode fromCode(int code) {
        for (TransportErrorCode value : values()) {
            if (value.code == code) return value;
        }
        return UNSPECIFIED_ERROR;
    }

    public static TransportErrorCode[] allValues() {
        return values().clone();
    }
}

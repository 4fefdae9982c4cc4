/*
 * Maps service error answers to one enum: each constant carries a numeric code, and the
 * thrift-based overloads look that number up in ErrorCodeSwitchMap by the thrift constant's
 * ordinal, then pass it to fromCode(int). Every path ends in a constant. Anything unmatched,
 * including a null thrift code, becomes UNSPECIFIED_ERROR.
 */
package com.calroto.transport.events;

/**
 * Error codes the services answer with. The codes are the numbers ErrorCodeSwitchMap gives the
 * thrift ErrorCode constants of the same names; LayerException.Type mirrors UNAUTHORIZED and
 * CONTENT_NOT_FOUND.
 */
public enum TransportErrorCode {
    /**
     * Codes run from 1 to 53 and each is used exactly once, though not in declaration order, so
     * fromCode(int) finds at most one match.
     */
    UNSPECIFIED_ERROR(1), REQUEST_TIMEOUT(2), INTERNAL_SERVER_ERROR(3), SERVICE_UNAVAILABLE(4),
    EVENT_NOT_FOUND(5), MEMBER_ID_REQUIRED(6), MEMBER_NOT_FOUND(7), STREAM_DELETED(8),
    STREAM_NOT_FOUND(9), STREAM_SEQ_CONTENTION(10), TARGET_SEQ_REQUIRED(11), APP_DELETED(44),
    APP_DISABLED(45), APP_ID_MALFORMED(17), APP_NOT_FOUND(18), APP_SUSPENDED(46),
    CLIENT_ID_MALFORMED(50), CLIENT_ID_REQUIRED(47), CONFLICT(15), CONTENT_NOT_FOUND(48),
    DEVICE_ID_MALFORMED(19), DEVICE_ID_REQUIRED(42), DEVICE_NOT_FOUND(20), EIT_CLAIM_NOT_FOUND(21),
    EIT_CLAIM_WRONG_TYPE(22), EIT_EXPIRED(23), EIT_HEADER_PARAM_NOT_FOUND(24),
    EIT_HEADER_PARAM_WRONG_TYPE(25), EIT_HEADER_PARAM_WRONG_VALUE(26), EIT_KEY_DELETED(27),
    EIT_KEY_DISABLED(28), EIT_KEY_MALFORMED(29), EIT_KEY_NOT_FOUND(30), EIT_MALFORMED_BASE64URL(31),
    EIT_MALFORMED_JSON(32), EIT_NONCE_NOT_FOUND(33), EIT_NOT_BEFORE(34),
    EIT_PROVIDER_NOT_BOUND_TO_APP(35), EIT_PROVIDER_NOT_FOUND(36),
    EIT_SIGNATURE_VERIFICATION_FAILED(37), EIT_USER_BLACKLISTED(38), EIT_WRONG_JWS_PART_COUNT(39),
    EVENT_DELETED(14), HTTP_HEADER_MALFORMED(43), HTTP_HEADER_NOT_FOUND(40), INVALID_CONTENT(49),
    SESSION_NOT_FOUND(41), UNAUTHORIZED(12), USER_BLOCKED(16), USER_NOT_FOUND(13), NONCE_LIMIT(51),
    VERSION_INCORRECT(52), VERSION_REQUIRED(53);

    private final int code;

    TransportErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The error a sync service answer names. */
    public static TransportErrorCode fromCode(com.calroto.transport.thrift.sync.ErrorCode code) {
        // A null code becomes 0, which no constant carries, so fromCode(int) answers
        // UNSPECIFIED_ERROR.
        return fromCode(code == null ? 0 : ErrorCodeSwitchMap.$SwitchMap$com$layer$transport$thrift$sync$ErrorCode[code.ordinal()]);
    }

    /** The error a policy service answer names. */
    public static TransportErrorCode fromCode(com.calroto.transport.thrift.policy.ErrorCode code) {
        // Same lookup as the sync overload but through the policy table; null again falls through
        // to UNSPECIFIED_ERROR.
        return fromCode(code == null ? 0 : ErrorCodeSwitchMap.$SwitchMap$com$layer$transport$thrift$policy$ErrorCode[code.ordinal()]);
    }

    /** The constant with this code, or UNSPECIFIED_ERROR for an unknown one. */
    public static TransportErrorCode fromCode(int code) {
        // Linear scan over all constants: 44 matches APP_DELETED, while 0 or 54 match nothing and
        // fall through to the default.
        for (TransportErrorCode value : values()) {
            if (value.code == code) return value;
        }
        return UNSPECIFIED_ERROR;
    }

    public static TransportErrorCode[] allValues() {
        // Returns a separate array, so a caller may change its entries without affecting the enum
        // or other callers.
        return values().clone();
    }
}

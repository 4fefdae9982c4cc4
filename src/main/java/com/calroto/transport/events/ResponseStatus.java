/*
 * Lists the outcome kinds of a request, each tagged with a category number from 1 to 5.
 * fromHttpStatus maps a numeric HTTP status onto them. Several constants, such as
 * CONNECTION_ERROR, SSL_PINNING_ERROR, MISMATCH_ERROR and PROTOCOL_ERROR, come from no HTTP code
 * and are set elsewhere.
 */
package com.calroto.transport.events;

public enum ResponseStatus {
    // 2xx
    OK(1),
    CREATED(1),
    NO_CONTENT(1),
    PARTIAL(1),
    UNEXPECTED_2xx(1),
    ENHANCE_YOUR_CALM(2),
    CONNECTION_ERROR(2),
    MISMATCH_ERROR(2),
    // 5xx
    SERVER_ERROR(3),
    UNEXPECTED_5xx(3),
    SERVICE_UNAVAILABLE(3),
    UNEXPECTED_1xx(5),
    UNEXPECTED_3xx(5),
    INVALID_REQUEST(4),
    UNAUTHORIZED(4),
    FORBIDDEN(4),
    NOT_FOUND(4),
    CONFLICT(4),
    UNEXPECTED_4xx(5),
    SSL_PINNING_ERROR(5),
    UNKNOWN(5),
    INVALID_RESPONSE(4),
    PROTOCOL_ERROR(4);
    /**
     * Set once per constant. Category 1 goes to the 2xx kinds, 3 to the 5xx kinds, 4 to known
     * client errors plus INVALID_RESPONSE and PROTOCOL_ERROR, and 5 to unexpected 1xx/3xx/4xx,
     * SSL_PINNING_ERROR and UNKNOWN.
     */
    int category;

    ResponseStatus(int category) {
        this.category = category;
    }

    /**
     * Exact matches are tried first. For example, 420 maps to ENHANCE_YOUR_CALM even though it is
     * in the 4xx range.
     */
    public static ResponseStatus fromHttpStatus(int status) {
        switch (status) {
            case 200:
                return OK;
            case 201:
                return CREATED;
            case 204:
                return NO_CONTENT;
            case 206:
                return PARTIAL;
            case 400:
                return INVALID_REQUEST;
            case 401:
                return UNAUTHORIZED;
            case 403:
                return FORBIDDEN;
            case 404:
                return NOT_FOUND;
            case 409:
                return CONFLICT;
            case 420:
                return ENHANCE_YOUR_CALM;
            case 500:
                return SERVER_ERROR;
            case 503:
                return SERVICE_UNAVAILABLE;
            // Generic HTTP errors
            default:
                // Unlisted codes fall into range buckets. For example, 302 gives UNEXPECTED_3xx
                // and 418 gives UNEXPECTED_4xx, while anything below 100 or at 600 and above gives
                // UNKNOWN.
                if (status < 100) return UNKNOWN;
                if (status < 200) return UNEXPECTED_1xx;
                if (status < 300) return UNEXPECTED_2xx;
                if (status < 400) return UNEXPECTED_3xx;
                if (status < 500) return UNEXPECTED_4xx;
                if (status < 600) return UNEXPECTED_5xx;
                return UNKNOWN;
        }
    }
}

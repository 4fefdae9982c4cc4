/*
 * Maps notification type strings to constants; fromWireName does a linear scan of values() and
 * falls back to NONE.
 */
package com.seldeza.chinchin.model;

public enum NotificationType {

    NONE(""),
    LIKE("like"),
    MATCH("match"),
    MATCH_FRIEND("match_friend"),
    PHOTO_LIKE("photo_like"),
    MESSAGE("message");

    private final String mWireName;

    NotificationType(final String wireName) {
        mWireName = wireName;
    }

    public String getWireName() {
        return mWireName;
    }

    public static NotificationType fromWireName(final String wireName) {
        for (NotificationType type : values()) {
            if (type.getWireName().equals(wireName)) {
                return type;
            }
        }

        // Reached for any unmatched string, including null, since a non-null wire name never
        // equals null.
        return NONE;
    }
}

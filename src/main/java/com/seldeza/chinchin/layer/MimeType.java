/*
 * Known MIME strings for message parts, with a lookup from a string that falls back to NONE for
 * anything unmatched.
 */
package com.seldeza.chinchin.layer;

public enum MimeType {
    NONE(""),
    IMAGE_JPEG("image/jpeg"),
    IMAGE_PNG("image/png"),
    IMAGE_JPEG_PREVIEW("image/jpeg+preview"),
    TEXT_PLAIN("text/plain"),
    APPLICATION_JSON_IMAGE_SIZE("application/json+imagesize");

    private String value;

    MimeType(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }

    public static MimeType fromMimeType(String mimeType) {
        // Matching ignores case and returns the first match in declaration order; a null argument
        // matches nothing and gives NONE.
        for (MimeType current : values()) { if (current.getValue().equalsIgnoreCase(mimeType)) { return current; } }
        return NONE;
    }
}

/*
 * Immutable holder for one downloaded message part's identifier, file path and size.
 * Helper.messagePartPaths builds these from message_parts rows, least recently accessed first.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.net.Uri;

/**
 * A downloaded message part's file: its id, path and size.
 */
public class Helper$MessagePartPath {
    private final Uri id;
    private final String path;
    private final long size;

    Helper$MessagePartPath(Uri id, String path, long size) {
        this.id = id;
        this.path = path;
        this.size = size;
    }

    public Uri getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}

/*
 * Builds URLs under a base by plain string joining rather than URI resolution.
 */
package com.calroto.transport.util;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Resolves path against base as a directory: "streams/x" under http://h/sync gives
     * http://h/sync/streams/x. The path may carry a query.
     */
    public static URL resolve(URL base, String path) {
        String root = base.toString();
        // The trailing slash keeps the base's last segment, and stripping leading slashes avoids a
        // double slash: a base ending .../sync/ with /streams gives .../sync/streams.
        if (!root.endsWith("/")) root = root + "/";
        while (path.startsWith("/")) path = path.substring(1);
        try {
            return new URL(root + path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Cannot resolve " + path + " against " + base, e);
        }
    }
}

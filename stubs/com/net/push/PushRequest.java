package com.net.push;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the pushed request of the HTTP client the messaging SDK was built on (not on a
 * registry): the pseudo-headers (":path" and the like) and headers of a server push, and its body.
 */
public final class PushRequest {
    private final Map<String, String> headers;
    private final byte[] body;

    public PushRequest(Map<String, String> headers, byte[] body) {
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public byte[] body() {
        return body;
    }
}

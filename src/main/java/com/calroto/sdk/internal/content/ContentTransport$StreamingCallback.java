/*
 * Pairs building a streamed request with a check of its response, which throws when the body
 * cannot be read as a stream.
 */
package com.calroto.sdk.internal.content;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * StreamingCallback makes a request whose response body is read by the caller as a stream.
 */
public interface ContentTransport$StreamingCallback {
    HttpRequestBase createRequest();

    /**
     * Throws when the response cannot be streamed.
     */
    void checkResponse(HttpResponse response);
}

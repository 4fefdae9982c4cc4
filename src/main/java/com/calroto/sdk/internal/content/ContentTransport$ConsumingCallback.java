package com.calroto.sdk.internal.content;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * ConsumingCallback is an interface for consuming a server response
 *
 * @param  <T>  the response representation to return
 */
public interface ContentTransport$ConsumingCallback<T> {
    /**
     * Read everything needed from the entity here; execute consumes it afterwards.
     */
    T parseResponse(HttpResponse response);

    HttpRequestBase createRequest();
}

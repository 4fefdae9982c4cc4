/*
 * Blocks one user with a single blocking call. createRequest sends a bodyless POST to
 * policy/blocked_users/<userId> on the client URL taken from auth. parseResponse ignores the
 * decoded data and reports true.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.calroto.transport.http.HttpMethod;

import java.io.IOException;

import org.json.JSONException;

final class BlockUserRequest implements SyncClient.Operation {

    final SyncClient client;
    final String userId;

    BlockUserRequest(SyncClient client, String userId) {
        this.client = client;
        this.userId = userId;
    }

    @Override
    public final Object parseResponse(Response response, ResponseData data) {
        return true;
    }

    @Override
    public final Response createRequest() throws IOException, JSONException {
        // Build request url
        String method = String.format("policy/blocked_users/%s", userId);
        // Sends authHeaders() rather than the plain headers() that the stream requests in this
        // package use. The userId goes into the path as given.
        return client.httpClient.request(client.auth.getClient(), HttpMethod.POST,
                                  client.buildUrl(method),
                                  client.authHeaders(),
                                  null);
    }
}

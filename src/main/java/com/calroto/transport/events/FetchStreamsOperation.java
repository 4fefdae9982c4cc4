/*
 * Lists the current user's streams with a GET to users/<userId>/streams and returns the stream
 * list from the decoded reply.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;

final class FetchStreamsOperation implements SyncClient.Operation {
    final SyncClient client;

    FetchStreamsOperation(SyncClient client) {
        this.client = client;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        return data.getStreams();
    }

    @Override
    public Response createRequest() throws IOException, JSONException {
        // The user id is read from session.current() inside createRequest, not in the constructor,
        // so it follows whichever session is current when the request is built.
        return this.client.httpClient.get(this.client.auth.getClient(), this.client.buildUrl(String.format("users/%s/streams", new Object[]{this.client.session.current().getUserId().toString()})), this.client.headers());
    }
}

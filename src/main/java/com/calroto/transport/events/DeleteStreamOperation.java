/*
 * Sends a DELETE with no body for one stream, addressed as streams/<id>, and reports success as a
 * plain true.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class DeleteStreamOperation implements SyncClient.Operation {
    final SyncClient client;
    final UUID streamId;

    DeleteStreamOperation(SyncClient client, UUID streamId) {
        this.client = client;
        this.streamId = streamId;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        // The reply is not read: every response that reaches parsing yields Boolean true.
        return Boolean.valueOf(true);
    }

    @Override
    public Response createRequest() throws IOException, JSONException {
        // streamId must be non-null, because toString is called on it before any request is built.
        return this.client.httpClient.delete(this.client.auth.getClient(), this.client.buildUrl(String.format("streams/%s", new Object[]{this.streamId.toString()})), this.client.headers(), null);
    }
}

package com.calroto.transport.events;

import com.a.a.aa;
import com.a.a.r;
import com.a.a.y;

import java.io.IOException;

import org.json.JSONException;

/**
 * Creates a stream from a StreamRecord.
 */
final class CreateStreamOperation implements SyncClient.Operation {
    final SyncClient client;
    final StreamRecord body;

    CreateStreamOperation(SyncClient client, StreamRecord body) {
        this.client = client;
        this.body = body;
    }

    @Override
    public Object parseResponse(aa response, ResponseData data) {
        // Returns the stream parsed from the response.
        return data.getStream();
    }

    @Override
    public aa createRequest() throws d.a.a.h, IOException, JSONException {
        // The record is serialized by the client's serializer and sent with the client's JSON
        // media type.
        y body = y.a(r.a(this.client.jsonMediaType), SyncClient.serializer(this.client).a(this.body));
        return this.client.httpClient.post(this.client.auth.getClient(), this.client.buildUrl("streams"), this.client.headers(), body);
    }
}

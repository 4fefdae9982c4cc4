/*
 * Posts a new stream record as JSON to the "streams" endpoint and returns the stream found in the
 * decoded reply. createRequest builds the request from the client's serializer, media type and
 * auth. parseResponse then reads the already-decoded ResponseData.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.apache.thrift.TException;

import java.io.IOException;

import org.json.JSONException;

final class CreateStreamOperation implements SyncClient.Operation {
    final SyncClient client;
    final StreamRecord body;

    CreateStreamOperation(SyncClient client, StreamRecord body) {
        this.client = client;
        this.body = body;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        return data.getStream();
    }

    @Override
    public Response createRequest() throws TException, IOException, JSONException {
        // The record is serialized before the POST is made, so a TException from the serializer
        // surfaces with no request sent.
        RequestBody body = RequestBody.create(MediaType.parse(this.client.jsonMediaType), SyncClient.serializer(this.client).serialize(this.body));
        return this.client.httpClient.post(this.client.auth.getClient(), this.client.buildUrl("streams"), this.client.headers(), body);
    }
}

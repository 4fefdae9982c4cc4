/*
 * Replaces a stream's metadata with a PUT and returns the metadata decoded from the reply. The
 * path matches the metadata fetch, optionally with a since query, and the StreamMetadata is
 * serialized to JSON as the body.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.calroto.transport.thrift.sync.StreamMetadata;

import org.apache.thrift.TException;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class UpdateStreamMetadataOperation implements SyncClient.Operation {
    final SyncClient client;
    final StreamMetadata metadata;
    final Long since;
    final UUID streamId;

    /**
     * Parameter order differs from field order: since and streamId come before metadata.
     */
    UpdateStreamMetadataOperation(SyncClient client, Long since, UUID streamId, StreamMetadata metadata) {
        this.client = client;
        this.since = since;
        this.streamId = streamId;
        this.metadata = metadata;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        return data.getMetadata();
    }

    @Override
    public Response createRequest() throws TException, IOException, JSONException {
        String path;
        // The path choice matches FetchStreamMetadataOperation. A null since gives
        // streams/<id>/metadata, while since 42 gives streams/<id>/metadata?since=42.
        if (this.since == null) {
            path = this.client.buildUrl(String.format("streams/%s/metadata", new Object[]{this.streamId.toString()}));
        } else {
            path = this.client.buildUrl(String.format("streams/%s/metadata?since=%d", new Object[]{this.streamId.toString(), this.since}));
        }
        // Serialization runs after the path is built but before the PUT, so a TException from the
        // serializer means no request is sent.
        RequestBody body = RequestBody.create(MediaType.parse(this.client.jsonMediaType), SyncClient.serializer(this.client).serialize(this.metadata));
        return this.client.httpClient.put(this.client.auth.getClient(), path, this.client.headers(), body);
    }
}

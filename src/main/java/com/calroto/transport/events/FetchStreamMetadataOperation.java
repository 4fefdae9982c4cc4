/*
 * Fetches one stream's metadata with a GET, optionally limited by a since value, and returns the
 * metadata from the decoded reply.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class FetchStreamMetadataOperation implements SyncClient.Operation {
    final SyncClient client;
    final Long since;
    final UUID streamId;

    FetchStreamMetadataOperation(SyncClient client, Long since, UUID streamId) {
        this.client = client;
        this.since = since;
        this.streamId = streamId;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        return data.getMetadata();
    }

    @Override
    public Response createRequest() throws IOException, JSONException {
        String path;
        // A null since leaves out the query entirely. Otherwise since is appended in decimal, so
        // since=1500 gives streams/<id>/metadata?since=1500. The boxed Long is accepted by %d, and
        // the whole string, query included, passes through buildUrl.
        if (this.since == null) {
            path = this.client.buildUrl(String.format("streams/%s/metadata", new Object[]{this.streamId.toString()}));
        } else {
            path = this.client.buildUrl(String.format("streams/%s/metadata?since=%d", new Object[]{this.streamId.toString(), this.since}));
        }
        return this.client.httpClient.get(this.client.auth.getClient(), path, this.client.headers());
    }
}

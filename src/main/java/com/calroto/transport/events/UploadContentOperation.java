/*
 * Announces a content upload for one stream by POSTing with no body to streams/<id>/content, with
 * the content type and length carried in extra headers. The result is the upload location header
 * from the reply.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

final class UploadContentOperation implements SyncClient.Operation {
    final SyncClient client;
    final long contentLength;
    final String contentType;
    final UUID streamId;

    UploadContentOperation(SyncClient client, String contentType, long contentLength, UUID streamId) {
        this.client = client;
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.streamId = streamId;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        // Response.header returns null when the reply has no upload-content-location header, so
        // the result can be null.
        return response.header("upload-content-location");
    }

    @Override
    public Response createRequest() throws IOException, JSONException {
        // The map holds a list of values per header name, so each added header is stored as a
        // one-element list.
        Map headers = this.client.headers();
        headers.put("Upload-Content-Type", Arrays.asList(new String[]{this.contentType}));
        // The length is sent as decimal text, so 2048 becomes "2048".
        headers.put("Upload-Content-Length", Arrays.asList(new String[]{String.valueOf(this.contentLength)}));
        return this.client.httpClient.post(this.client.auth.getClient(), this.client.buildUrl(String.format("streams/%s/content", new Object[]{this.streamId.toString()})), headers, null);
    }
}

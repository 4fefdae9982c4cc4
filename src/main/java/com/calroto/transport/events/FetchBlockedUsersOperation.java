/*
 * Issues a GET to policy/blocked_users and returns the timestamps field of the decoded reply.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.calroto.transport.http.HttpMethod;

import java.io.IOException;

import org.json.JSONException;

final class FetchBlockedUsersOperation implements SyncClient.Operation {
    final SyncClient client;

    FetchBlockedUsersOperation(SyncClient client) {
        this.client = client;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        return data.getTimestamps();
    }

    @Override
    public Response createRequest() throws IOException, JSONException {
        // Only this operation and UnblockUserOperation send authHeaders() instead of headers().
        // Both go through request() with an explicit HttpMethod.
        return this.client.httpClient.request(this.client.auth.getClient(), HttpMethod.GET, this.client.buildUrl("policy/blocked_users"), this.client.authHeaders(), null);
    }
}

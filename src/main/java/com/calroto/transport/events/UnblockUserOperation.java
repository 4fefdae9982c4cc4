/*
 * Removes one user from the blocked list with a DELETE to policy/blocked_users/<userId> and
 * returns true once a reply is parsed.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.calroto.transport.http.HttpMethod;

import java.io.IOException;

import org.json.JSONException;

final class UnblockUserOperation implements SyncClient.Operation {
    final SyncClient client;
    final String userId;

    UnblockUserOperation(SyncClient client, String userId) {
        this.client = client;
        this.userId = userId;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        return Boolean.valueOf(true);
    }

    @Override
    public Response createRequest() throws IOException, JSONException {
        // userId goes into the format unchanged. A null id produces the text "null" in the path
        // rather than an exception.
        return this.client.httpClient.request(this.client.auth.getClient(), HttpMethod.DELETE, this.client.buildUrl(String.format("policy/blocked_users/%s", new Object[]{this.userId})), this.client.authHeaders(), null);
    }
}

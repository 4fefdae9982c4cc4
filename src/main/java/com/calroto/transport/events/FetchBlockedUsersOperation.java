package com.calroto.transport.events;

import com.a.a.aa;
import com.calroto.transport.http.HttpClient.HttpMethod;

import java.io.IOException;

import org.json.JSONException;

/**
 * Lists blocked users with a GET to the policy endpoint.
 */
final class FetchBlockedUsersOperation implements SyncClient.Operation {
    final SyncClient client;

    FetchBlockedUsersOperation(SyncClient client) {
        this.client = client;
    }

    @Override
    public Object parseResponse(aa response, ResponseData data) {
        return data.getTimestamps();
    }

    @Override
    public aa createRequest() throws IOException, JSONException {
        return this.client.httpClient.request(this.client.auth.getClient(), HttpMethod.GET, this.client.buildUrl("policy/blocked_users"), this.client.authHeaders(), null);
    }
}

/*
 * Registers a push token of a given type for the signed-in user and reports true once a reply is
 * parsed. The token and type are wrapped in a PushToken, serialized to JSON and POSTed to
 * users/<userId>/push_tokens.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.calroto.transport.thrift.sync.PushToken;
import com.calroto.transport.thrift.sync.PushTokenType;

import org.apache.thrift.TException;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class RegisterPushTokenOperation implements SyncClient.Operation {
    final SyncClient client;
    final String token;
    final PushTokenType tokenType;

    RegisterPushTokenOperation(SyncClient client, String token, PushTokenType tokenType) {
        this.client = client;
        this.token = token;
        this.tokenType = tokenType;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        // The reply body is ignored; any response that reaches parsing gives true.
        return Boolean.valueOf(true);
    }

    @Override
    public Response createRequest() throws TException, IOException, JSONException {
        // The id comes from client.getUserId(), which may be null, rather than from
        // session.current() as in FetchStreamsOperation.
        UUID userId = this.client.getUserId();
        if (userId == null) {
            // With no user id nothing is sent, and createRequest returns null in place of a
            // Response.
            return null;
        }
        PushToken pt = new PushToken(this.token, this.tokenType);
        RequestBody body = RequestBody.create(MediaType.parse(this.client.jsonMediaType), SyncClient.serializer(this.client).serialize(pt));
        return this.client.httpClient.post(this.client.auth.getClient(), this.client.buildUrl(String.format("users/%s/push_tokens", new Object[]{userId.toString()})), this.client.headers(), body);
    }
}

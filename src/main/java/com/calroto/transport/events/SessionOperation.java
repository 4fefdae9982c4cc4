/*
 * Deletes the current session on the server at sessions/<sessionId> and can clear the local
 * session afterwards. It uses the auth's session client rather than its regular one.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;

final class SessionOperation implements SyncClient.Operation {
    final boolean clearSession;
    final SyncClient client;

    SessionOperation(SyncClient client, boolean clearSession) {
        this.client = client;
        this.clearSession = clearSession;
    }

    @Override
    public Object parseResponse(Response response, ResponseData data) {
        // The local session is cleared only when clearSession is set and the status is exactly
        // 200. Any other code, such as 204, leaves it intact, yet true is still returned.
        if (response.code() == 200 && this.clearSession) {
            this.client.session.clear();
        }
        return Boolean.valueOf(true);
    }

    @Override
    public Response createRequest() throws IOException, JSONException {
        // The session id is taken when the request is built, which is before parseResponse can
        // clear the session.
        return this.client.httpClient.delete(this.client.auth.getSessionClient(), this.client.buildUrl(String.format("sessions/%s", new Object[]{this.client.session.current().getId()})), this.client.headers(), null);
    }
}

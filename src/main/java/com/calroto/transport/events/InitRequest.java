/*
 * Calls the init endpoint with a blocking GET on the session client URL, using the standard
 * headers. The authenticated flag is passed through to the transport's get. parseResponse ignores
 * the response and returns true.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

final class InitRequest implements SyncClient.Operation {

	final SyncClient client;
	final boolean authenticated;

	InitRequest(SyncClient client, boolean authenticated) {
		this.client = client;
		this.authenticated = authenticated;
	}

	@Override
	public final Object parseResponse(Response response, ResponseData data) {
		return true;
	}

	@Override
	public final Response createRequest() throws IOException, JSONException {
		// Build request
		String method = "init";
		URL url = client.auth.getSessionClient();
		String path = client.buildUrl(method);
		Map<String, List<String>> params = client.headers();
		return client.httpClient.get(url, path, params, authenticated);
	}

}

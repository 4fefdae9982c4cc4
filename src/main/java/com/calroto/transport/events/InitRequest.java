package com.calroto.transport.events;

import com.a.a.aa;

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
	public final Object parseResponse(aa response, ResponseData data) {
		// Any response that reaches parsing counts as success, and the payload is ignored.
		return true;
	}

	@Override
	public final aa buildRequest() throws IOException, JSONException {
		// Build request
		String method = "init";
		// Unlike the other requests this uses the init URL, and it hands the authenticated flag to
		// the transport.
		URL url = client.endpoints.getInitUrl();
		String path = client.buildSyncPath(method);
		Map<String, List<String>> params = client.syncParams();
		return client.transport.get(url, path, params, authenticated);
	}

}

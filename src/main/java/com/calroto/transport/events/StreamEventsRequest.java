package com.calroto.transport.events;

import com.a.a.aa;
import com.a.a.e_2;
import com.a.a.g_2;
import com.calroto.transport.http.HttpTransport;
import com.calroto.transport.http.HttpTransport.HttpMethod;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class StreamEventsRequest implements SyncClient.AsyncOperation {

	final SyncClient client;
	final UUID streamId;
	final int eventIndex;

	StreamEventsRequest(SyncClient client, UUID streamId, int eventIndex) {
		this.client = client;
		this.streamId = streamId;
		this.eventIndex = eventIndex;
	}

	@Override
	public final Object parseResponse(aa response, ResponseData data) {
		// Null when the response carries no event.
		return data.getEvent();
	}

	@Override
	public final e_2 executeAsync(g_2 callback) {
		// Request async execution
		HttpTransport transport = client.transport;
		URL url = client.endpoints.getApiUrl();
		// For event 5 this is "streams/<id>/events/5". It is queued as a GET with no body and the
		// sync query parameters.
		String method = String.format("streams/%s/events/%d", streamId.toString(), eventIndex);
		String path = client.buildSyncPath(method);
		Map<String, List<String>> params = client.syncParams();
		return transport.enqueue(url, HttpMethod.GET, path, params, null, null, callback);
	}

}

/*
 * Reads one event at a given index of a stream through an enqueued GET to
 * streams/<id>/events/<index>, with the standard headers and no body. parseResponse returns the
 * decoded event, or null if the response has none.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.calroto.transport.http.HttpTransport;
import com.calroto.transport.http.HttpMethod;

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
	public final Object parseResponse(Response response, ResponseData data) {
		return data.getEvent();
	}

	@Override
	public final Call executeAsync(Callback callback) {
		// Request async execution
		HttpTransport transport = client.httpClient;
		URL url = client.auth.getClient();
		String method = String.format("streams/%s/events/%d", streamId.toString(), eventIndex);
		String path = client.buildUrl(method);
		Map<String, List<String>> params = client.headers();
		return transport.enqueue(url, HttpMethod.GET, path, params, null, null, callback);
	}

}

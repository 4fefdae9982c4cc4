package com.calroto.transport.events;

import com.a.a.aa;
import com.a.a.e_2;
import com.a.a.g_2;
import com.a.a.r;
import com.a.a.y;
import com.calroto.transport.http.HttpTransport;
import com.calroto.transport.http.HttpTransport.HttpMethod;

import d.a.a.h;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class EventPublishRequest implements SyncClient.AsyncOperation {

	final SyncClient client;
	final EventRecord event;
	final UUID streamId;

	EventPublishRequest(SyncClient client, EventRecord event, UUID streamId) {
		this.client = client;
		this.event = event;
		this.streamId = streamId;
	}

	@Override
	public final Object parseResponse(aa response, ResponseData data) {
		// Returns the response's event, not the one that was sent, and it may be null.
		return data.getEvent();
	}

	@Override
	public final e_2 executeAsync(g_2 callback) throws h {
		// Build event request content
		y body = y.a(r.a(client.contentType), client.serializer.a(event));

		// Request async execution
		HttpTransport transport = client.transport;
		URL url = client.endpoints.getApiUrl();
		// The path names only the stream, e.g. "streams/<id>/events". The event itself goes in the
		// POST body, typed with client.contentType.
		String method = String.format("streams/%s/events", streamId.toString());
		String path = client.buildSyncPath(method);
		Map<String, List<String>> params = client.syncParams();
		return transport.enqueue(url, HttpMethod.POST, path, params, body, null, callback);
	}

}

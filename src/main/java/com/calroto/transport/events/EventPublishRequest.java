/*
 * Publishes one event to a stream without blocking. executeAsync serializes the EventRecord with
 * the client's serializer into a body typed with the client's JSON media type, then enqueues a
 * POST on the shared transport. The given Callback receives the outcome, and parseResponse takes
 * the event out of the decoded ResponseData.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.calroto.transport.http.HttpTransport;
import com.calroto.transport.http.HttpMethod;

import org.apache.thrift.TException;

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
	public final Object parseResponse(Response response, ResponseData data) {
		// Returns null when the decoded response carries no event.
		return data.getEvent();
	}

	/**
	 * Serialization runs before enqueue. If serialize throws a TException, it leaves this method
	 * and no request is queued.
	 */
	@Override
	public final Call executeAsync(Callback callback) throws TException {
		// Build event request content
		RequestBody body = RequestBody.create(MediaType.parse(client.jsonMediaType), SyncClient.serializer(client).serialize(event));

		// Request async execution
		HttpTransport transport = client.httpClient;
		// The base URL comes from the auth object. The OkHttp Call returned by enqueue goes back
		// to the caller, so the request can be cancelled or tracked.
		URL url = client.auth.getClient();
		// The path names only the stream, e.g. "streams/<id>/events". The event itself goes in the
		// POST body, typed with client.jsonMediaType.
		String method = String.format("streams/%s/events", streamId.toString());
		String path = client.buildUrl(method);
		Map<String, List<String>> params = client.headers();
		return transport.enqueue(url, HttpMethod.POST, path, params, body, null, callback);
	}

}

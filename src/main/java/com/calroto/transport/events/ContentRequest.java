/*
 * Fetches one content item of one event in a stream through a blocking GET. The result is the
 * first element of the decoded contents set.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.calroto.transport.http.HttpMethod;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

final class ContentRequest implements SyncClient.Operation {

	final SyncClient client;
	final UUID streamId;
	final int eventIndex;
	final int contentIndex;

	ContentRequest(SyncClient client, UUID streamId, int eventIndex, int contentIndex) {
		this.client = client;
		this.streamId = streamId;
		this.eventIndex = eventIndex;
		this.contentIndex = contentIndex;
	}

	@Override
	public final Object parseResponse(Response response, ResponseData data) {
		// Takes whatever the set's iterator yields first. An empty set throws
		// NoSuchElementException, and a null set throws NullPointerException.
		return data.getContents().iterator().next();
	}

	/**
	 * The path is built from the stream UUID text and two decimal indexes. For example, event 3
	 * and content 0 give streams/<id>/events/3/content/0, which is then resolved by buildUrl
	 * against the client URL from auth.
	 */
	@Override
	public final Response createRequest() throws IOException, JSONException {
		// Build request url
		String method = String.format("streams/%s/events/%d/content/%d", streamId.toString(), eventIndex, contentIndex);
		URL url = client.auth.getClient();
		String path = client.buildUrl(method);
		Map<String, List<String>> params = client.headers();
		return client.httpClient.request(url, HttpMethod.GET, path, params, null);
	}

}

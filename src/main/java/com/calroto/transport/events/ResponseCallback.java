/*
 * Bridges an OkHttp Callback to a request task. onResponse runs the raw response through the
 * transport's handleResponse, the client's decoder and the operation's parseResponse. It then
 * checks the status the task expects, tells the client the request succeeded, and hands the result
 * to the task callback. Each failure path is reported to the task callback as a TransportException
 * with a severity and status, and then returns.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

final class ResponseCallback implements Callback {

	final SyncClient.RequestContext task;
	final SyncClient.AsyncOperation handler;

	ResponseCallback(SyncClient.RequestContext task, SyncClient.AsyncOperation handler) {
		this.task = task;
		this.handler = handler;
	}

	@Override
	public final void onFailure(Request request, IOException failure) {
		Throwable throwable = failure;
		// Notify callback
		if (throwable instanceof TransportException) {
			task.callback.onFailure((TransportException) throwable);
		} else {
			TransportException err = new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.UNKNOWN, throwable.getMessage(), throwable);
			task.callback.onFailure(err);
		}
	}

	@Override
	public final void onResponse(Response raw) {
		Object result;
		try {
			// Parse response
			Response response = task.client.httpClient.handleResponse(raw, true);
			ResponseData data = task.client.parseResponse(response);
			// The operation parses before the status check. A parse error is reported even when
			// the status would also have failed the check.
			result = handler.parseResponse(response, data);

			// Check status
			int statusCode = response.code();
			// A null expectedStatus accepts any status. Otherwise the Integer is compared by
			// equals with the autoboxed code. For example, expecting 201 and getting 200 reports
			// OK with a retryable severity.
			if (task.expectedStatus != null && !task.expectedStatus.equals(statusCode)) {
				task.callback.onFailure(new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.fromHttpStatus(statusCode),
						String.format("Expected status code %d but encountered %d", task.expectedStatus, statusCode)));
				return;
			}

			task.client.onRequestSucceeded();
		} catch (SSLHandshakeException e) {
			// Only a handshake failure whose message contains "Server is not trusted" becomes
			// UNRECOVERABLE with SSL_PINNING_ERROR. Any other handshake failure counts as a
			// retryable connection error.
			if (null != e.getMessage() && e.getMessage().contains("Server is not trusted")) {
				task.callback.onFailure(new TransportException(ErrorSeverity.UNRECOVERABLE, ResponseStatus.SSL_PINNING_ERROR, e.getMessage(), e));
			} else {
				task.callback.onFailure(new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.CONNECTION_ERROR, e.getMessage(), e));
			}
			return;
		} catch (TransportException e) {
			task.callback.onFailure(e);
			return;
		} catch (IOException e) {
			task.callback.onFailure(new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.CONNECTION_ERROR, e.getMessage(), e));
			return;
		} catch (Exception e) {
			// Any other exception, including runtime errors from decoding or parsing, becomes
			// RETRYABLE_UNKNOWN with status UNKNOWN.
			task.callback.onFailure(new TransportException(ErrorSeverity.RETRYABLE_UNKNOWN, ResponseStatus.UNKNOWN, e.getMessage(), e));
			return;
		}

		// Notify callback
		task.callback.onSuccess(result);
	}

}

package com.calroto.transport.connection;

import com.calroto.transport.events.ErrorSeverity;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.events.TransportException;

/**
 * Connects a SyncClient, retrying failures that may pass with a doubling delay. A challenge
 * answer counts as connected: the server is reached, only the session is missing.
 */
public class Connector implements Runnable {
    private final SyncClient client;
    private final Connector$Listener listener;
    private final int maxRetries;
    private final long firstDelayMs;
    private volatile boolean cancelled;

    public Connector(SyncClient client, Connector$Listener listener, int maxRetries, long firstDelayMs) {
        this.client = client;
        this.listener = listener;
        this.maxRetries = maxRetries;
        this.firstDelayMs = firstDelayMs;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        listener.onStart(this);
        long delay = firstDelayMs;
        for (int attempt = 0; ; attempt++) {
            Throwable failure;
            try {
                client.connect();
                listener.onConnected(this);
                return;
            } catch (TransportException e) {
                if (e.getSeverity() == ErrorSeverity.RETRYABLE_CHALLENGE) {
                    listener.onConnected(this);
                    return;
                }
                if (e.getSeverity() == ErrorSeverity.UNRECOVERABLE) {
                    listener.onFailure(this, Connector$Failure.ERROR.getCode(), e);
                    return;
                }
                failure = e;
            } catch (Exception e) {
                failure = e;
            }
            if (cancelled) {
                listener.onFailure(this, Connector$Failure.CANCELLED.getCode(), failure);
                return;
            }
            if (attempt >= maxRetries) {
                listener.onFailure(this, Connector$Failure.TOO_MANY_RETRIES.getCode(), failure);
                return;
            }
            listener.onRetry(this, delay, failure);
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                listener.onFailure(this, Connector$Failure.CANCELLED.getCode(), e);
                return;
            }
            delay *= 2;
        }
    }
}

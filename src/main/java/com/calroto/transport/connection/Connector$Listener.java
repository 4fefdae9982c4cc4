/*
 * Receives a Connector's progress: the start, the coming wait in milliseconds before each retry,
 * then the connection or the failure.
 */
package com.calroto.transport.connection;

public interface Connector$Listener {
    void onStart(Connector connector);

    void onConnected(Connector connector);

    /** cause is a Connector$Failure code. */
    void onFailure(Connector connector, int cause, Throwable throwable);

    void onRetry(Connector connector, long delayMs, Throwable throwable);
}

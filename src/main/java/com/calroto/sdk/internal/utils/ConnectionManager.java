/*
 * Each direction holds its task in an AtomicReference: connect and disconnect start work only when
 * their reference is null, so a second call while one is held does nothing. The Connector and the
 * DisconnectTask run on the executor and report back through listeners that receive this manager.
 * disconnect first cancels any held connector, then queues its own task.
 */
package com.calroto.sdk.internal.utils;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.tasks.DisconnectTask;
import com.calroto.sdk.internal.tasks.DisconnectTask$Args;
import com.calroto.transport.connection.Connector;
import com.calroto.transport.events.SyncClient;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Connects and disconnects a SyncClient on an executor, one attempt of each at a time, and tells the
 * observer and the error handler how it went.
 */
public class ConnectionManager {
    static final Log.Tag TAG = Log.tag(ConnectionManager.class);
    /**
     * The Connector is given this as the delay before its first retry.
     */
    static final long FIRST_RETRY_DELAY_MS = 1000L;

    public interface Observer {
        void onConnected();

        void onConnectFailed();

        void onDisconnected();
    }

    public interface ErrorHandler {
        void onError(LayerException e);
    }

    final Observer observer;
    final ErrorHandler errorHandler;
    /**
     * Non-null while a connect attempt is held; isConnecting reads only this.
     */
    final AtomicReference<Connector> connectTask = new AtomicReference<Connector>();
    final AtomicReference<DisconnectTask> disconnectTask = new AtomicReference<DisconnectTask>();
    private final SyncClient client;
    private final Executor executor;

    public ConnectionManager(SyncClient client, Executor executor, Observer observer, ErrorHandler errorHandler) {
        this.client = client;
        this.executor = executor;
        this.observer = observer;
        this.errorHandler = errorHandler;
    }

    /**
     * Starts connecting unless a connect is already under way.
     */
    public void connect() {
        // A connector is built on every call, even when the compareAndSet below discards it.
        Connector connector = new Connector(client, new ConnectionListener(this), FIRST_RETRY_DELAY_MS);
        // compareAndSet lets exactly one of several concurrent callers queue its connector.
        if (connectTask.compareAndSet(null, connector)) {
            executor.execute(connector);
        }
    }

    /**
     * Cancels a connect under way and starts disconnecting unless a disconnect is already under way.
     */
    public void disconnect() {
        Connector connector = connectTask.get();
        // The connector is only cancelled; connectTask is not cleared here.
        if (connector != null) connector.cancel();
        DisconnectTask disconnector = new DisconnectTask(new ConnectionFinishListener(this), new DisconnectTask$Args(client));
        if (disconnectTask.compareAndSet(null, disconnector)) {
            executor.execute(disconnector);
        }
    }

    public boolean isConnecting() {
        return connectTask.get() != null;
    }
}

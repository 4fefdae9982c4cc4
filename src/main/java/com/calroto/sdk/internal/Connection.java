package com.calroto.sdk.internal;

import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.tasks.AnswerTask;
import com.calroto.sdk.internal.tasks.AnswerTask$Args;
import com.calroto.sdk.internal.tasks.AuthTask;
import com.calroto.sdk.internal.tasks.AuthTask$Args;
import com.calroto.sdk.internal.tasks.BeginPushTask;
import com.calroto.sdk.internal.tasks.BeginPushTask$Args;
import com.calroto.sdk.internal.tasks.CancelPushTask;
import com.calroto.sdk.internal.tasks.CancelPushTask$Args;
import com.calroto.sdk.internal.tasks.ConnectTask;
import com.calroto.sdk.internal.tasks.ConnectTask$Args;
import com.calroto.sdk.internal.tasks.DeauthTask;
import com.calroto.sdk.internal.tasks.DeauthTask$Args;
import com.calroto.sdk.internal.tasks.DisconnectTask;
import com.calroto.sdk.internal.tasks.DisconnectTask$Args;
import com.calroto.sdk.internal.tasks.FetchConfigTask;
import com.calroto.sdk.internal.tasks.FetchConfigTask$Args;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.SyncCallback;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.events.TransportException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The client's link to the messaging server: runs the connect, authenticate, answer, deauthenticate and
 * disconnect tasks over one SyncClient, in order, and turns what the transport reports into client events.
 * The server's address is the app's string setting "layer_server_url".
 */
final class Connection implements SyncCallback {
    static final String SERVER_URL_SETTING = "layer_server_url";

    private final LayerClientImpl client;
    private final TaskQueue queue = new TaskQueue("Connection", 30L, TimeUnit.SECONDS);
    private SyncClient syncClient;
    private volatile boolean connecting;
    private volatile boolean connected;

    Connection(LayerClientImpl client) {
        this.client = client;
    }

    synchronized SyncClient getSyncClient() {
        if (syncClient == null) {
            int id = client.getContext().getResources().getIdentifier(SERVER_URL_SETTING, "string", client.getContext().getPackageName());
            if (id == 0) throw new LayerException(LayerException.Type.CANNOT_CONNECT_TO_HOST, "No setting " + SERVER_URL_SETTING);
            try {
                syncClient = new SyncClient(client.getContext(), client.getAppId(), new URL(client.getContext().getString(id)), this);
            } catch (MalformedURLException e) {
                throw new LayerException(LayerException.Type.CANNOT_CONNECT_TO_HOST, e);
            }
        }
        return syncClient;
    }

    boolean isConnecting() {
        return connecting;
    }

    boolean isConnected() {
        return connected;
    }

    void connect() {
        if (connected || connecting) return;
        connecting = true;
        // The queue runs one task at a time: the connect goes out with the config just fetched.
        queue.execute(new FetchConfigTask(logFailure, new FetchConfigTask$Args(getSyncClient().getConfigStore(), null, client)));
        queue.submit(new ConnectTask(queue, new Task$Callback() {
            @Override
            public void onSuccess() {
                connecting = false;
                connected = true;
                client.onConnected();
                if (syncClient.isAuthenticated() && !client.isAuthenticated()) {
                    client.onAuthenticated(syncClient.getAuthenticatedUserId());
                } else if (client.isAuthenticated()) {
                    // No pushes reached a disconnected client: catch up with the server.
                    client.requestSync();
                    beginPush();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                connecting = false;
                client.onConnectionError(t instanceof LayerException ? (LayerException) t
                        : new LayerException(LayerException.Type.CANNOT_CONNECT_TO_HOST, t));
            }
        }, new ConnectTask$Args(getSyncClient())));
    }

    void authenticate() {
        queue.submit(new AuthTask(queue, new Task$Callback() {
            @Override
            public void onSuccess() {
                // A stored session needs no challenge; otherwise the challenge arrives through onAuthChallenge.
                if (syncClient.isAuthenticated()) client.onAuthenticated(syncClient.getAuthenticatedUserId());
            }

            @Override
            public void onFailure(Throwable t) {
                client.onAuthenticationError(asLayerException(t));
            }
        }, new AuthTask$Args(getSyncClient())));
    }

    void answerChallenge(String identityToken) {
        queue.execute(new AnswerTask(new Task$Callback() {
            @Override
            public void onSuccess() {
                client.onAuthenticated(syncClient.getAuthenticatedUserId());
            }

            @Override
            public void onFailure(Throwable t) {
                client.onAuthenticationError(asLayerException(t));
            }
        }, new AnswerTask$Args(getSyncClient(), identityToken)));
    }

    void deauthenticate() {
        queue.execute(new DeauthTask(new Task$Callback() {
            @Override
            public void onSuccess() {
                client.onDeauthenticated();
            }

            @Override
            public void onFailure(Throwable t) {
                client.onDeauthenticated();
            }
        }, new DeauthTask$Args(getSyncClient())));
    }

    void disconnect() {
        if (!connected && !connecting) return;
        queue.execute(new DisconnectTask(new Task$Callback() {
            @Override
            public void onSuccess() {
                connected = false;
                client.onDisconnected();
            }

            @Override
            public void onFailure(Throwable t) {
                connected = false;
                client.onDisconnected();
            }
        }, new DisconnectTask$Args(getSyncClient())));
    }

    void beginPush() {
        queue.execute(new BeginPushTask(logFailure, new BeginPushTask$Args(getSyncClient())));
    }

    void cancelPush() {
        queue.execute(new CancelPushTask(logFailure, new CancelPushTask$Args(getSyncClient())));
    }

    private final Task$Callback logFailure = new Task$Callback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(Throwable t) {
            Log.w(LayerClientImpl.TAG, t.getMessage());
        }
    };

    void sendTypingIndicator(UUID streamId, String indicator) {
        getSyncClient().sendTypingIndicator(streamId, indicator.toLowerCase(), new SyncClient.Callback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(TransportException e) {
                Log.w(LayerClientImpl.TAG, "Typing indicator not sent: " + e.getMessage());
            }
        });
    }

    private static LayerException asLayerException(Throwable t) {
        return t instanceof LayerException ? (LayerException) t : new LayerException(LayerException.Type.UNKNOWN, t);
    }

    // ---- SyncCallback

    @Override
    public void onAuthChallenge(String nonce) {
        client.onAuthenticationChallenge(nonce);
    }

    /** A pushed event is stored through the validator, then a sync brings the rest. */
    @Override
    public void onPushEvent(String conversationId, String messageId, EventRecord event) {
        if (client.getSession() == null) return;
        client.getValidator().execute(new SyncPushCallback(client, event));
        client.requestSync();
    }

    @Override
    public void onTransportError(TransportException e) {
        client.onConnectionError(new LayerException(LayerException.Type.UNKNOWN, e.getMessage(), e));
    }

    @Override
    public void onError(Exception e) {
        client.onConnectionError(new LayerException(LayerException.Type.UNKNOWN, e.getMessage(), e));
    }
}

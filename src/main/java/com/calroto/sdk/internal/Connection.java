/*
 * Owns the client's transport: one SyncClient and one ConnectionManager, made together on first
 * use from the app's server URL, and one TaskQueue shared by every connection step. The public
 * steps (connect, authenticate, answerChallenge, deauthenticate, push begin and cancel) queue
 * tasks whose callbacks call back into LayerClientImpl. As ConnectionManager observer it tracks
 * the connected flag and resumes sync and push after a reconnect; as SyncCallback it turns
 * challenges, pushed events and transport errors into client calls. Transport errors reach the
 * client as LayerException of type UNKNOWN.
 */
package com.calroto.sdk.internal;

import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.tasks.AnswerTask;
import com.calroto.sdk.internal.tasks.AnswerTask$Args;
import com.calroto.sdk.internal.tasks.AuthTask;
import com.calroto.sdk.internal.tasks.AuthTask$Args;
import com.calroto.sdk.internal.tasks.BeginPushTask;
import com.calroto.sdk.internal.tasks.BeginPushTask$Args;
import com.calroto.sdk.internal.tasks.CancelPushTask;
import com.calroto.sdk.internal.tasks.CancelPushTask$Args;
import com.calroto.sdk.internal.tasks.DeauthTask;
import com.calroto.sdk.internal.tasks.DeauthTask$Args;
import com.calroto.sdk.internal.tasks.FetchConfigTask;
import com.calroto.sdk.internal.tasks.FetchConfigTask$Args;
import com.calroto.sdk.internal.utils.ConnectionManager;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.SyncCallback;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.events.TransportException;
import com.calroto.transport.thrift.sync.Event;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The client's link to the messaging server: runs the connect (through a ConnectionManager), authenticate,
 * answer, deauthenticate and disconnect steps over one SyncClient, in order, and turns what the transport
 * reports into client events. The server's address is the app's string setting "layer_server_url".
 */
final class Connection implements SyncCallback, ConnectionManager.Observer, ConnectionManager.ErrorHandler {
    static final String SERVER_URL_SETTING = "layer_server_url";

    private final LayerClientImpl client;
    private final TaskQueue queue = new TaskQueue("Connection", 30L, TimeUnit.SECONDS);
    private SyncClient syncClient;
    /**
     * Volatile because isConnecting and disconnect read it without the lock that getSyncClient
     * holds while setting it.
     */
    private volatile ConnectionManager manager;
    /**
     * Set only by the manager's onConnected and onDisconnected callbacks.
     */
    private volatile boolean connected;

    Connection(LayerClientImpl client) {
        this.client = client;
    }

    /**
     * Creates the SyncClient and its ConnectionManager together on the first call; synchronized so
     * concurrent first calls build only one pair. manager is null until this has run, so code that
     * uses manager must call this first.
     */
    synchronized SyncClient getSyncClient() {
        if (syncClient == null) {
            // getIdentifier looks the string up by name in the app's package and gives 0 when it
            // is absent; both a missing setting and a bad URL throw CANNOT_CONNECT_TO_HOST, and
            // syncClient stays null so the next call tries again.
            int id = client.getContext().getResources().getIdentifier(SERVER_URL_SETTING, "string", client.getContext().getPackageName());
            if (id == 0) throw new LayerException(LayerException.Type.CANNOT_CONNECT_TO_HOST, "No setting " + SERVER_URL_SETTING);
            try {
                syncClient = new SyncClient(client.getContext(), client.getAppId(), new URL(client.getContext().getString(id)), this);
                manager = new ConnectionManager(syncClient, queue, this, this);
            } catch (MalformedURLException e) {
                throw new LayerException(LayerException.Type.CANNOT_CONNECT_TO_HOST, e);
            }
        }
        return syncClient;
    }

    boolean isConnecting() {
        return manager != null && manager.isConnecting();
    }

    boolean isConnected() {
        return connected;
    }

    void connect() {
        // A second connect while connected or connecting is ignored.
        if (connected || isConnecting()) return;
        // The queue runs one task at a time: the connect goes out with the config just fetched.
        queue.execute(new FetchConfigTask(logFailure, new FetchConfigTask$Args(getSyncClient().getConfigStore(), null, client)));
        // manager was set by the getSyncClient call just above, made while building the task's
        // arguments.
        manager.connect();
    }

    // ---- ConnectionManager.Observer and ErrorHandler

    @Override
    public void onConnected() {
        connected = true;
        client.onConnected();
        // Both branches end with a sync and a push begin: onAuthenticated does both itself for a
        // session the transport restored, while an already signed-in client needs them after a
        // reconnect.
        if (syncClient.isAuthenticated() && !client.isAuthenticated()) {
            client.onAuthenticated(syncClient.getAuthenticatedUserId());
        } else if (client.isAuthenticated()) {
            // No pushes reached a disconnected client: catch up with the server.
            client.requestSync();
            beginPush();
        }
    }

    /** Why it failed reaches onError. */
    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onError(LayerException e) {
        client.onConnectionError(e);
    }

    @Override
    public void onDisconnected() {
        connected = false;
        client.onDisconnected();
    }

    void authenticate() {
        // The only step sent with submit and given the queue itself; a failure arrives as
        // onFailure and is passed on as a LayerException.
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
        // Both outcomes close the local session, so a failed server call still leaves the client
        // signed out.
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
        // Nothing to do when neither connected nor connecting; otherwise manager exists, because a
        // connection was started through connect.
        if (!connected && !isConnecting()) return;
        manager.disconnect();
    }

    void beginPush() {
        queue.execute(new BeginPushTask(logFailure, new BeginPushTask$Args(getSyncClient())));
    }

    void cancelPush() {
        queue.execute(new CancelPushTask(logFailure, new CancelPushTask$Args(getSyncClient())));
    }

    /**
     * Shared by the background steps (config fetch, push begin and cancel): success is ignored and
     * a failure is only logged.
     */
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
        // Sent in lower case; typingIndicator matches incoming names ignoring case, so the enum
        // name round-trips. Failures are logged and not reported to the app.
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
        // Keeps a LayerException as is so its Type survives; anything else becomes UNKNOWN with
        // the cause's message.
        return t instanceof LayerException ? (LayerException) t : new LayerException(LayerException.Type.UNKNOWN, t);
    }

    // ---- SyncCallback

    @Override
    public void onAuthChallenge(String nonce) {
        client.onAuthenticationChallenge(nonce);
    }

    /**
     * A pushed typing indicator goes to the listeners of its stream's conversation; any other pushed event is
     * stored through the validator, then a sync brings the rest.
     */
    @Override
    public void onPushEvent(String conversationId, String messageId, EventRecord event) {
        LayerSession session = client.getSession();
        // With no session there is no user to deliver to, so the push is dropped.
        if (session == null) return;
        if (event.type == Event.Type.TYPING) {
            // An unknown subtype gives null, and then no conversation is notified.
            LayerTypingIndicatorListener.TypingIndicator indicator = typingIndicator(event.subtype);
            for (ConversationImpl conversation : session.getCache().getConversations()) {
                // Every cached conversation is checked, so one event reaches each conversation
                // whose stream id matches.
                if (indicator != null && event.getStreamId().equals(conversation.getStreamId())) {
                    client.onTypingIndicator(conversation.getId(), event.creatorId, indicator);
                }
            }
            return;
        }
        // The pushed event is handled on the validator's executor, then the delayed sync is
        // requested.
        client.getValidator().execute(new SyncPushCallback(client, event));
        client.requestSync();
    }

    private static LayerTypingIndicatorListener.TypingIndicator typingIndicator(String name) {
        for (LayerTypingIndicatorListener.TypingIndicator indicator : LayerTypingIndicatorListener.TypingIndicator.values()) {
            if (indicator.name().equalsIgnoreCase(name)) return indicator;
        }
        return null;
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

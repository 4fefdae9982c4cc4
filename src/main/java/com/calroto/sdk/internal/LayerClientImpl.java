/*
 * Implements the client on top of three helpers: a Connection for the transport, a LayerSession
 * opened per authenticated user, and a ConversationRegistry of distinct conversations. The session
 * field is the only per-user state; it is set in onAuthenticated, cleared in closeSession, and
 * read once into a local wherever it may be null, while requireSession turns its absence into
 * UNAUTHORIZED. Listener events are posted to the main thread, background jobs run on one
 * single-thread executor, and delayed syncs on a separate timer thread. Sync requests wait a short
 * delay before the session syncs, so a burst of them is batched.
 */
package com.calroto.sdk.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.content.ContentManager;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.push.Gcm;
import com.calroto.sdk.internal.utils.ExecutorValidator;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.listeners.LayerConnectionListener;
import com.calroto.sdk.listeners.LayerObjectExceptionListener;
import com.calroto.sdk.listeners.LayerPolicyListener;
import com.calroto.sdk.listeners.LayerSyncListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.transport.events.SyncClient;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The client: runs the app's calls through the session of the authenticated user, the change cache and
 * the notifiers, and connects, authenticates and syncs through the transport.
 */
public class LayerClientImpl extends LayerClient {
    public static final String TAG = "LayerClientImpl";
    public static final String[] DEFAULT_ALLOWED_TYPES = {"text/plain"};
    static final long SYNC_DELAY_MS = 250L;

    /**
     * Copy-on-write lists, so main-thread notifiers can iterate while the app registers or removes
     * listeners from any thread.
     */
    final List<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArrayList<LayerAuthenticationListener>();
    final List<LayerChangeEventListener.BackgroundThread> backgroundChangeListeners = new CopyOnWriteArrayList<LayerChangeEventListener.BackgroundThread>();
    final List<LayerChangeEventListener.MainThread> mainThreadChangeListeners = new CopyOnWriteArrayList<LayerChangeEventListener.MainThread>();
    final List<LayerConnectionListener> connectionListeners = new CopyOnWriteArrayList<LayerConnectionListener>();
    final List<LayerObjectExceptionListener> objectExceptionListeners = new CopyOnWriteArrayList<LayerObjectExceptionListener>();
    final List<LayerPolicyListener> policyListeners = new CopyOnWriteArrayList<LayerPolicyListener>();
    final List<LayerSyncListener> syncListeners = new CopyOnWriteArrayList<LayerSyncListener>();
    final List<LayerTypingIndicatorListener> typingIndicatorListeners = new CopyOnWriteArrayList<LayerTypingIndicatorListener>();

    private final Context context;
    private final String appId;
    private final Options options;
    /**
     * Bound to the main looper, so posted notifications run on the app's main thread whatever
     * thread raised them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor backgroundExecutor;
    private final ScheduledThreadPoolExecutor timerExecutor;
    private final ExecutorValidator validator;
    private final Notifier notifier = new Notifier(this);
    private final ConversationRegistry conversationRegistry = new ConversationRegistry();
    private final DelayedSyncTask delayedSyncTask;
    /**
     * Volatile because the transport, background and main threads read it while onAuthenticated
     * and closeSession change it under the instance lock.
     */
    private volatile LayerSession session;

    /**
     * Field initializers, connection included, run before this body, so Connection must not use
     * the client in its own constructor; it reads context and appId only later, in getSyncClient.
     */
    public LayerClientImpl(Context context, String appId, Options options) {
        // The application context is kept when there is one, so the client does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.options = options;
        // One thread and an unbounded queue: background jobs run one at a time in the order given,
        // and the thread ends after 30 idle seconds because core timeout is allowed.
        this.backgroundExecutor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new LoggingRejectedExecutionHandler());
        this.backgroundExecutor.allowCoreThreadTimeOut(true);
        this.timerExecutor = new ScheduledThreadPoolExecutor(1);
        this.validator = new ExecutorValidator(backgroundExecutor);
        this.delayedSyncTask = new DelayedSyncTask(this, timerExecutor);
        com.calroto.sdk.services.GcmIntentService.register(this);
    }

    // ---- what the SDK's own classes use

    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public Options getOptions() {
        return options;
    }

    public LayerSession getSession() {
        return session;
    }

    public ExecutorValidator getValidator() {
        return validator;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public ConversationRegistry getConversationRegistry() {
        return conversationRegistry;
    }

    /**
     * These three throw UNAUTHORIZED when no user is authenticated.
     */
    public ChangeableCache getCache() {
        return requireSession().getCache();
    }

    public SyncPersistence getDatabase() {
        return requireSession().getSyncPersistence();
    }

    public ContentManager getContentManager() {
        return requireSession().getContentManager();
    }

    @Override
    public String getAuthenticatedUserId() {
        LayerSession current = session;
        return current == null ? null : current.getUserId();
    }

    private LayerSession requireSession() {
        // Read once, so the null check and the return see the same session even if another thread
        // closes it meanwhile.
        LayerSession current = session;
        if (current == null) throw new LayerException(LayerException.Type.UNAUTHORIZED, "No user is authenticated.");
        return current;
    }

    void runOnMainThread(Runnable runnable) {
        // Runs later on the main thread; posting does not wait for the runnable.
        mainHandler.post(runnable);
    }

    void runInBackground(Runnable runnable) {
        // Runs after every job queued before it, on the single background thread.
        backgroundExecutor.execute(runnable);
    }

    void reportExceptions(List<LayerException> exceptions) {
        for (final LayerSyncListener listener : syncListeners) {
            // Each listener gets its own copy, so neither the caller's later changes nor another
            // listener's edits reach it.
            final List<LayerException> copy = new ArrayList<LayerException>(exceptions);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSyncError(LayerClientImpl.this, copy);
                }
            });
        }
    }

    /** Schedules a sync shortly, so that changes made together go out in one run. */
    public void requestSync() {
        // While a sync is already scheduled, further requests add nothing, so a burst of requests
        // within SYNC_DELAY_MS leads to one sync.
        if (!delayedSyncTask.isScheduled()) delayedSyncTask.schedule(SYNC_DELAY_MS);
    }

    void runDelayedTask() {
        // A sync that fires after the user signed out finds no session and does nothing.
        LayerSession current = session;
        if (current != null) current.sync();
    }

    public void setGcmRegistrationId(String registrationId) {
        // A token arriving while no user is signed in is dropped.
        LayerSession current = session;
        if (current != null) current.postPushToken(registrationId);
    }

    /**
     * The transport configuration changed and is saved. The fetch runs before each connect, and the transport reads
     * its endpoints from the saved config on every request, so the connect queued behind it already uses it.
     */
    public void onConfigChanged() {
    }

    // ---- authentication: the transport reports through these

    /** The server challenged the client; the app answers with an identity token for this nonce. */
    void onAuthenticationChallenge(String nonce) {
        runOnMainThread(new AuthChallengeNotifier(this, nonce));
    }

    /** A user is authenticated: open that user's session and start syncing it. */
    synchronized void onAuthenticated(String userId) {
        // A different user's session is closed first; the same user keeps the open session, so
        // repeated calls neither reopen it nor register for pushes again. Synchronized with
        // onDeauthenticated, so opening and closing never interleave.
        if (session != null && !session.getUserId().equals(userId)) closeSession();
        if (session == null) {
            // connection.getSyncClient creates the transport if no connect has done so yet.
            session = new LayerSession(this, userId, connection.getSyncClient());
            session.start();
            // The registration id (stored or new) reaches the server through setGcmRegistrationId.
            String senderId = options.getGoogleCloudMessagingSenderId();
            // Push registration happens only with a sender id set in Options, and is handed the
            // background executor.
            if (senderId != null) Gcm.register(backgroundExecutor, context, this, SyncClient.appUuid(appId), senderId);
        }
        // These run on every call, even when the session was already open, so each authentication
        // is announced and followed by a sync and a push begin.
        runOnMainThread(new AuthenticatedNotifier(this, userId));
        requestSync();
        connection.beginPush();
    }

    synchronized void onDeauthenticated() {
        // The session is closed before push is cancelled and before listeners hear of it.
        closeSession();
        connection.cancelPush();
        runOnMainThread(new DeauthenticatedNotifier(this));
    }

    void onAuthenticationError(LayerException exception) {
        runOnMainThread(new AuthErrorNotifier(this, exception));
    }

    private void closeSession() {
        // A pending delayed sync is cancelled before the session closes, and the registry is
        // cleared so the next user cannot find this user's distinct conversations.
        delayedSyncTask.cancel();
        if (session != null) session.close();
        session = null;
        conversationRegistry.clear();
    }

    // ---- connection

    private final Connection connection = new Connection(this);

    @Override
    public boolean isConnecting() {
        return connection.isConnecting();
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * Authenticated means a session is open, which onAuthenticated opens and closeSession ends;
     * the transport is not asked.
     */
    @Override
    public boolean isAuthenticated() {
        return session != null;
    }

    @Override
    public LayerClient connect() {
        connection.connect();
        return this;
    }

    @Override
    public LayerClient disconnect() {
        connection.disconnect();
        return this;
    }

    @Override
    public LayerClient authenticate() {
        connection.authenticate();
        return this;
    }

    @Override
    public LayerClient deauthenticate() {
        connection.deauthenticate();
        return this;
    }

    @Override
    public LayerClient answerAuthenticationChallenge(String identityToken) {
        connection.answerChallenge(identityToken);
        return this;
    }

    void onConnected() {
        runOnMainThread(new ConnectedNotifier(this));
    }

    void onDisconnected() {
        runOnMainThread(new DisconnectedNotifier(this));
    }

    /**
     * Listeners are iterated on the main thread when the posted runnable runs, not on the thread
     * that raised the error.
     */
    void onConnectionError(final LayerException exception) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (LayerConnectionListener listener : connectionListeners) {
                    listener.onConnectionError(LayerClientImpl.this, exception);
                }
            }
        });
    }

    // ---- typing indicators

    public void sendTypingIndicator(ConversationImpl conversation, LayerTypingIndicatorListener.TypingIndicator indicator) {
        // A conversation without a stream id sends nothing and reports nothing.
        if (conversation.getStreamId() != null) connection.sendTypingIndicator(conversation.getStreamId(), indicator.name());
    }

    /** A participant's typing indicator arrived for the conversation of this stream. */
    void onTypingIndicator(Uri conversationId, final String userId, final LayerTypingIndicatorListener.TypingIndicator indicator) {
        // Dropped when no user is signed in or the conversation is not in the cache; the lookup
        // runs on the calling thread and only the notification is posted.
        LayerSession current = session;
        if (current == null) return;
        final ConversationImpl conversation = current.getCache().getConversation(conversationId);
        if (conversation == null) return;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (LayerTypingIndicatorListener listener : typingIndicatorListeners) {
                    listener.onTypingIndicator(LayerClientImpl.this, conversation, userId, indicator);
                }
            }
        });
    }

    // ---- listeners

    @Override
    public LayerClient registerConnectionListener(LayerConnectionListener listener) {
        // The contains check keeps each listener once, so it is not notified twice; the other
        // register methods do the same.
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
        return this;
    }

    @Override
    public LayerClient unregisterConnectionListener(LayerConnectionListener listener) {
        connectionListeners.remove(listener);
        return this;
    }

    @Override
    public LayerClient registerAuthenticationListener(LayerAuthenticationListener listener) {
        if (!authenticationListeners.contains(listener)) authenticationListeners.add(listener);
        return this;
    }

    @Override
    public LayerClient unregisterAuthenticationListener(LayerAuthenticationListener listener) {
        authenticationListeners.remove(listener);
        return this;
    }

    @Override
    public LayerClient registerEventListener(LayerChangeEventListener listener) {
        // A listener implementing both interfaces lands in both lists.
        if (listener instanceof LayerChangeEventListener.MainThread && !mainThreadChangeListeners.contains(listener)) {
            mainThreadChangeListeners.add((LayerChangeEventListener.MainThread) listener);
        }
        if (listener instanceof LayerChangeEventListener.BackgroundThread && !backgroundChangeListeners.contains(listener)) {
            backgroundChangeListeners.add((LayerChangeEventListener.BackgroundThread) listener);
        }
        return this;
    }

    @Override
    public LayerClient unregisterEventListener(LayerChangeEventListener listener) {
        mainThreadChangeListeners.remove(listener);
        backgroundChangeListeners.remove(listener);
        return this;
    }

    @Override
    public LayerClient registerTypingIndicator(LayerTypingIndicatorListener listener) {
        if (!typingIndicatorListeners.contains(listener)) typingIndicatorListeners.add(listener);
        return this;
    }

    @Override
    public LayerClient unregisterTypingIndicator(LayerTypingIndicatorListener listener) {
        typingIndicatorListeners.remove(listener);
        return this;
    }

    // ---- messaging

    @Override
    @SuppressWarnings("unchecked")
    public List<Conversation> getConversations() {
        // The double cast turns the cache's list of ConversationImpl into List<Conversation>
        // without copying it.
        return (List<Conversation>) (List<?>) requireSession().getCache().getConversations();
    }

    @Override
    public List<Message> getMessages(Conversation conversation) {
        List<Message> messages = new ArrayList<Message>();
        // The argument must be this SDK's ConversationImpl, or the cast throws ClassCastException;
        // deleted messages are left out.
        for (MessageImpl message : requireSession().getCache().getMessages((ConversationImpl) conversation)) {
            if (!message.isDeleted()) messages.add(message);
        }
        return messages;
    }

    /**
     * The distinct conversation of these users: the one already made for the same users, else a new one,
     * stored with its first message.
     */
    @Override
    public Conversation newConversation(List<String> participants) {
        LayerSession current = requireSession();
        // Example: user a asking for [b, c, b] gives members {a, b, c}, which matches a distinct
        // conversation listed as [c, a, b], since sets ignore order and duplicates.
        Set<String> members = new HashSet<String>(participants);
        members.add(current.getUserId());
        Uri existing = conversationRegistry.findDistinct(members);
        // A registry hit is used only while the cache still has the conversation and it is not
        // deleted; otherwise the cache is scanned.
        if (existing != null) {
            ConversationImpl conversation = current.getCache().getConversation(existing);
            if (conversation != null && !conversation.isDeleted()) return conversation;
        }
        for (ConversationImpl conversation : current.getCache().getConversations()) {
            if (conversation.isDistinct() && !conversation.isDeleted()
                    && new HashSet<String>(conversation.getParticipants()).equals(members)) {
                // Found by the scan: indexed now so the next call finds it through findDistinct.
                conversationRegistry.update(conversation, false);
                return conversation;
            }
        }
        // A new conversation gets the full member list, the current user included, and is indexed
        // right away; the registry keeps it only if it reports itself distinct.
        ConversationImpl conversation = new ConversationImpl(this, new ArrayList<String>(members));
        conversationRegistry.update(conversation, false);
        return conversation;
    }

    @Override
    public MessagePart newMessagePart(String text) {
        // A null text throws NullPointerException from getBytes.
        return newMessagePart("text/plain", text.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MessagePartImpl(this, mimeType, data);
    }

    @Override
    public Message newMessage(MessageOptions options, MessagePart... parts) {
        List<MessagePartImpl> partImpls = new ArrayList<MessagePartImpl>();
        // Each part is cast to MessagePartImpl, so parts must come from this SDK's newMessagePart.
        for (MessagePart part : parts) partImpls.add((MessagePartImpl) part);
        return new MessageImpl(this, options, partImpls);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Queryable> List<T> executeQuery(Query<T> query, Query.ResultType resultType) {
        // Needs a session, throwing UNAUTHORIZED without one; the session's query repository runs
        // the query.
        return (List<T>) requireSession().getQueryRepository().execute(query);
    }

    @Override
    public Long executeQueryForCount(Query<? extends Queryable> query) {
        // Before authentication there is nothing to count yet (the app's badges ask from onResume).
        LayerSession current = session;
        return current == null ? null : current.getQueryRepository().count(query);
    }
}

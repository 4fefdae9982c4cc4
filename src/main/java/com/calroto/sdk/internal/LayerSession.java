/*
 * Holds everything one signed-in user needs. The constructor opens a database named for the app
 * and the user, then builds the cache, the content manager and the query repository over it. start
 * creates the policy manager, sync runs one sync over the transport against that database, and
 * close stops the sync engine and then closes the database. A null SyncClient leaves a local-only
 * session, in which start, sync and postPushToken do nothing.
 */
package com.calroto.sdk.internal;

import android.content.Context;

import com.calroto.sdk.LayerClient;

import com.calroto.sdk.internal.content.ContentManager;
import com.calroto.sdk.internal.content.ContentSettings;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableContext;
import com.calroto.sdk.internal.messaging.ChangeableForegroundCache;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.policy.PolicyManager;
import com.calroto.sdk.internal.query.QueryRepository;
import com.calroto.sdk.internal.syncrecon.SyncRecon;
import com.calroto.sdk.internal.syncrecon.SyncRecon$Contract;
import com.calroto.sdk.internal.syncrecon.SyncRecon$Results;
import com.calroto.sdk.internal.syncrecon.SyncRecon$SyncReconCallback;
import com.calroto.sdk.internal.syncrecon.SyncRecon$Type;
import com.calroto.sdk.internal.tasks.PostPushTokenTask;
import com.calroto.sdk.internal.tasks.PostPushTokenTask$Args;
import com.calroto.transport.events.SyncClient;

/**
 * What the client holds for one authenticated user: that user's database, the cache over it, content,
 * policies and the query repository, and the transport session the sync runs over.
 */
public class LayerSession implements ChangeableContext {
    private final LayerClientImpl client;
    private final String userId;
    private final SyncClient syncClient;
    private final SyncPersistence persistence;
    private final ChangeableForegroundCache cache;
    private final ContentManager contentManager;
    private final QueryRepository queryRepository;
    /**
     * One sync engine per session, reused by every sync call and shut down in close.
     */
    private final SyncRecon syncRecon = new SyncRecon();
    /**
     * Not final: it stays null until start runs with a transport, and sync passes whatever it
     * holds at that moment.
     */
    private PolicyManager policyManager;

    LayerSession(LayerClientImpl client, String userId, SyncClient syncClient) {
        this.client = client;
        this.userId = userId;
        this.syncClient = syncClient;
        // The file name joins app id and user id, so each user of each app gets a database of
        // their own; app "a" and user "u" give calroto-a-u.db.
        this.persistence = new SyncPersistence(client.getContext(), "calroto-" + client.getAppId() + "-" + userId + ".db");
        this.cache = new ChangeableForegroundCache(client, persistence);
        ContentSettings settings = new ContentSettings();
        LayerClient.Options options = client.getOptions();
        // Only options that are set override ContentSettings: a null mime-type set, or a disk
        // capacity of zero or less, keeps the settings' own defaults.
        if (options.getAutoDownloadMimeTypes() != null) settings.setAllowedTypes(options.getAutoDownloadMimeTypes());
        if (options.getDiskCapacity() > 0) settings.setMaxCacheSize(options.getDiskCapacity());
        this.contentManager = new ContentManager(client, settings);
        this.queryRepository = new QueryRepository(new SessionQueryContext(client, this), userId);
    }

    /** Starts what runs against the server: the block-list sync. */
    void start() {
        // The null check means repeated start calls create the policy manager only once.
        if (syncClient != null && policyManager == null) policyManager = new PolicyManager(this);
    }

    void close() {
        // Every sync contract hands the engine this database, so the engine's executors are shut
        // down before the database is closed.
        syncRecon.shutdownExecutors();
        persistence.close();
    }

    /** Runs one sync with the server; when it ends, content waiting for its stream is sent. */
    void sync() {
        // With no transport, or one not yet authenticated, the call returns without syncing or
        // reporting anything.
        if (syncClient == null || !syncClient.isAuthenticated()) return;
        SyncRecon$Contract contract = new SyncRecon$Contract(SyncRecon$Type.NORMAL_PRIORITY_SYNCRECON, 0, "sync", syncClient, persistence,
                this, client.getNotifier(), new SyncRecon$SyncReconCallback() {
                    @Override
                    public void onSyncComplete() {
                        // Parts parked by startTransferAfterSync wait for this, since only a
                        // finished sync can have given their new conversation a stream.
                        contentManager.startTransfersAwaitingStream();
                    }
                }, policyManager);
        // A fresh results object per run keeps one run's results apart from another's.
        syncRecon.runSync(contract, new SyncRecon$Results(), true, false);
    }

    /** Registers the device's push token with the server for this user. */
    void postPushToken(String token) {
        if (syncClient == null) return;
        // The token post is handed to the client's background executor instead of running on the
        // caller's thread.
        client.runInBackground(new PostPushTokenTask(new ClientNoOpCallbackA(client), new PostPushTokenTask$Args(client, syncClient, token)));
    }

    public LayerClientImpl getClient() {
        return client;
    }

    public Context getContext() {
        return client.getContext();
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return client.getAppId();
    }

    public SyncClient getSyncClient() {
        return syncClient;
    }

    public SyncPersistence getSyncPersistence() {
        return persistence;
    }

    @Override
    public ChangeableCache getCache() {
        return cache;
    }

    public ContentManager getContentManager() {
        return contentManager;
    }

    public QueryRepository getQueryRepository() {
        return queryRepository;
    }
}

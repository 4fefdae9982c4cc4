/*
 * Holds the shared, mutable state of one sync-and-reconcile run and hands it to the inbound recon,
 * the outbound recon and the sync master through their contract interfaces. A single
 * SyncPersistence object is returned under every persistence interface, so all stages read and
 * write the same store. Counters and flags are atomic holders returned by reference, so the stages
 * and SyncRecon change them in place rather than through setters. SyncRecon.runSync and
 * handleSyncResults set the page size, progress, batch limit and UUID counts before a task runs.
 * setCancelCallback must be called before isCancelled or cancel, since both forward to it.
 */
package com.calroto.sdk.internal.syncrecon;

import android.os.Process;

import com.calroto.sdk.internal.alerters.SyncAlerter;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableContext;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.policy.PolicyManager;
import com.calroto.sdk.internal.syncrecon.recon.InboundRecon$Contract;
import com.calroto.sdk.internal.syncrecon.recon.InboundRecon$Persistence;
import com.calroto.sdk.internal.syncrecon.recon.OutboundRecon$Contract;
import com.calroto.sdk.internal.syncrecon.recon.OutboundRecon$Persistence;
import com.calroto.sdk.internal.syncrecon.services.LastMessageService$Persistence;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.transport.events.SyncClient;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SyncRecon$Contract implements InboundRecon$Contract, OutboundRecon$Contract, SyncMaster.Contract {
    private final SyncRecon$Type type;
    /**
     * Starts at the constructor's startIndex; handleSyncResults sets it to 1000 before a historic
     * pass reuses this contract.
     */
    private AtomicInteger progress = new AtomicInteger(0);
    /**
     * Defaults to 10; runSync sets 0 for cold and normal-priority runs and 10 for low-priority and
     * test runs.
     */
    private AtomicInteger pageSize = new AtomicInteger(10);
    private AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Holds no map until handleSyncResults copies the results' per-UUID counts into it for a
     * historic pass.
     */
    private AtomicReference<Map<UUID, Integer>> uuidCounts = new AtomicReference();
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Defaults to 10; handleSyncResults lowers it to 1 for historic passes.
     */
    private AtomicInteger batchLimit = new AtomicInteger(10);
    /**
     * The Android priority each run's thread takes.
     */
    private final AtomicInteger threadPriority = new AtomicInteger(Process.THREAD_PRIORITY_BACKGROUND);
    private final String name;
    private final SyncClient client;
    private final SyncPersistence persistence;
    private final ChangeableContext context;
    private final SyncAlerter alerter;
    /**
     * Sorted, thread-safe set of change ids, shared with every stage through getChanges.
     */
    private final ConcurrentSkipListSet<Long> changes;
    private final ConcurrentLinkedQueue<Error> errors;
    private final PolicyManager policyManager;
    private final SyncRecon$SyncReconCallback callback;
    /**
     * Not set by the constructor, so it stays null until setTransaction is called.
     */
    private ChangeableTransaction transaction;

    /**
     * Progress starts at startIndex, and the change set and error queue start empty; every other
     * counter and flag keeps its field default.
     */
    public SyncRecon$Contract(SyncRecon$Type type, int startIndex,
                    String name,
                    SyncClient client,
                    SyncPersistence persistence,
                    ChangeableContext context,
                    SyncAlerter alerter, SyncRecon$SyncReconCallback callback, PolicyManager policyManager) {

        this.type = type;
        this.progress.set(startIndex);
        this.name = name;
        this.client = client;
        this.persistence = persistence;
        this.context = context;
        this.alerter = alerter;
        this.callback = callback;
        this.changes = new ConcurrentSkipListSet();
        this.errors = new ConcurrentLinkedQueue();
        this.policyManager = policyManager;
    }

    @Override
    public final OutboundRecon$Persistence getOutboundPersistence() {
        // Each persistence getter returns the same object, so writes made through one view are
        // seen through the others.
        return this.persistence;
    }

    @Override
    public final SyncMaster.Persistence getSyncMasterPersistence() {
        return this.persistence;
    }

    @Override
    public final InboundRecon$Persistence getInboundPersistence() {
        return this.persistence;
    }

    public final LastMessageService$Persistence getLastMessagePersistence() {
        return this.persistence;
    }

    @Override
    public final AtomicInteger getProgress() {
        return this.progress;
    }

    @Override
    public final AtomicInteger getBatchLimit() {
        return this.batchLimit;
    }

    public final AtomicInteger getThreadPriority() {
        return this.threadPriority;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final SyncClient getSyncClient() {
        return this.client;
    }

    public final SyncPersistence getSyncPersistence() {
        return this.persistence;
    }

    @Override
    public final ChangeableContext getContext() {
        return this.context;
    }

    @Override
    public final ChangeableCache getCache() {
        // Read from the context on each call rather than stored here, so it follows whatever cache
        // the context holds.
        return this.context.getCache();
    }

    @Override
    public final ChangeableTransaction getTransaction() {
        return this.transaction;
    }

    public final SyncAlerter getAlerter() {
        return this.alerter;
    }

    public final SyncRecon$SyncReconCallback getCallback() {
        return this.callback;
    }

    @Override
    public final ConcurrentSkipListSet<Long> getChanges() {
        return this.changes;
    }

    @Override
    public final Set<String> getPolicyUserIds() {
        // Without a policy manager an empty set is returned, so callers always get a set and never
        // null.
        return this.policyManager != null?PolicyManager.extractUserIds(this.policyManager.getPolicies()):new HashSet();
    }

    public final ConcurrentLinkedQueue<Error> getErrors() {
        return this.errors;
    }

    public final void setTransaction(ChangeableTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Set only through setCancelCallback; isCancelled and cancel both forward to it.
     */
    private CancelCallback cancelCallback;

    protected final void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public final boolean isCancelled() {
        // A run counts as cancelled while the callback reports itself paused.
        return this.cancelCallback.isPaused();
    }

    @Override
    public final void cancel() {
        // Cancelling marks the callback done.
        this.cancelCallback.markDone();
    }

    public final SyncRecon$Type getType() {
        return this.type;
    }

    @Override
    public final AtomicInteger getPageSize() {
        return this.pageSize;
    }

    @Override
    public final AtomicBoolean getReady() {
        return this.ready;
    }

    @Override
    public final AtomicBoolean getFinished() {
        return this.finished;
    }

    @Override
    public final AtomicReference<Map<UUID, Integer>> getUuidCounts() {
        // The same holder is shared with SyncRecon, which sets its map before a historic pass.
        return this.uuidCounts;
    }
}

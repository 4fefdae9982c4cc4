/*
 * Bundles the state that a reconcile run and its helpers share. In InboundRecon the cache and
 * transaction receive every inserted or updated model, the sync client supplies the authenticated
 * user, and the changes set gathers conversation ids. The atomics and the cancel flags let other
 * threads read the run's progress and stop it.
 */
package com.calroto.sdk.internal.syncrecon.recon;

import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableContext;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.transport.events.SyncClient;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What inbound recon reads and fills during one run.
 */
public interface InboundRecon$Contract {
    InboundRecon$Persistence getInboundPersistence();

    AtomicInteger getProgress();

    AtomicInteger getBatchLimit();

    String getName();

    /**
     * Used here for the authenticated user id, which decides whether an incoming message counts as
     * delivered.
     */
    SyncClient getSyncClient();

    ChangeableContext getContext();

    ChangeableCache getCache();

    /**
     * The transaction passed with every cache insert and update the run makes.
     */
    ChangeableTransaction getTransaction();

    /** Database ids of the conversations the run changed. */
    ConcurrentSkipListSet<Long> getChanges();

    /** Users whose messages are not taken in. */
    Set<String> getPolicyUserIds();

    boolean isCancelled();

    void cancel();

    AtomicInteger getPageSize();

    AtomicBoolean getReady();

    AtomicBoolean getFinished();

    AtomicReference<Map<UUID, Integer>> getUuidCounts();
}

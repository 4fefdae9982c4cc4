/*
 * reconcile fills these counts at the end of each run.
 */
package com.calroto.sdk.internal.syncrecon.recon;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Counts of one run; per stream, -1 in the uuid counts means no older events are left to fetch.
 */
public interface InboundRecon$Results {
    /**
     * Set to the number of synced changes read, including those skipped because their row was
     * missing.
     */
    AtomicInteger getInboundCount();

    AtomicInteger getOutboundCount();

    AtomicInteger getHistoricCount();

    AtomicReference<Map<UUID, Integer>> getUuidCounts();
}

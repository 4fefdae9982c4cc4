/*
 * Collects the counts a sync run reports: inbound, outbound and historic, plus a map of counts per
 * UUID. handleSyncResults reads isDone and the UUID map from it to decide whether to chain another
 * pass. Each pass gets a fresh instance.
 */
package com.calroto.sdk.internal.syncrecon;

import com.calroto.sdk.internal.syncrecon.recon.InboundRecon$Results;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SyncRecon$Results implements InboundRecon$Results, SyncMaster.Results {
    private AtomicInteger inboundCount;
    private AtomicInteger outboundCount;
    private AtomicInteger historicCount;
    private AtomicReference<Map<UUID, Integer>> uuidCounts;

    public SyncRecon$Results() {
        this.inboundCount = new AtomicInteger(0);
        this.outboundCount = new AtomicInteger(0);
        this.historicCount = new AtomicInteger(0);
        this.uuidCounts = new AtomicReference();
    }

    @Override
    public final AtomicInteger getInboundCount() {
        return this.inboundCount;
    }

    @Override
    public final AtomicInteger getOutboundCount() {
        return this.outboundCount;
    }

    @Override
    public final AtomicInteger getHistoricCount() {
        return this.historicCount;
    }

    @Override
    public final AtomicReference<Map<UUID, Integer>> getUuidCounts() {
        return this.uuidCounts;
    }

    /**
     * Zero and negative counts both mean nothing is left. For example, inbound 0, outbound 3 and
     * historic 0 is not done; all three at 0 or below is done.
     */
    public final boolean isDone() {
        return this.outboundCount.get() <= 0 && this.inboundCount.get() <= 0 && this.historicCount.get() <= 0;
    }
}

/*
 * Schedules sync-and-reconcile tasks on pausable executors and decides after each run whether to
 * chain another. runSync sets the contract's page size and flags by run type, then submits a
 * SyncReconTask to the recon executor, which receives the sync executor for its inner work.
 * handleSyncResults runs the callback and, for an unfinished run, either queues a historic pass on
 * separate historic executors, resumes those executors, or calls runSync again. The
 * coldSyncInProgress and historicSyncInProgress flags link these paths: a cold run raises the
 * first, a historic pass raises the second, and low-priority runs are skipped while the second is
 * set.
 */
package com.calroto.sdk.internal.syncrecon;

import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.utils.concurrent.BoundedPausableExecutor;
import com.calroto.utils.concurrent.NamedPausableExecutor;
import com.calroto.utils.concurrent.PausableExecutor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SyncRecon {
    static final Log.Tag TAG = Log.tag(SyncRecon.class);

    /**
     * Set by pause; resume leaves it set.
     */
    final AtomicBoolean paused = new AtomicBoolean(false);
    final AtomicBoolean done = new AtomicBoolean(false);
    /**
     * Raised when a cold run starts. Cleared when a cold run's results are done or all of its UUID
     * counts are -1. While it is set, runSync keeps the historic executors instead of shutting
     * them down.
     */
    final AtomicBoolean coldSyncInProgress = new AtomicBoolean(false);
    /**
     * Raised when a historic pass is queued; runSync skips low-priority runs while it is set.
     */
    final AtomicBoolean historicSyncInProgress = new AtomicBoolean(false);

    private PausableExecutor syncExecutor = createSyncExecutor();
    private PausableExecutor syncReconExecutor = createSyncReconExecutor();
    /**
     * Created on first use by handleSyncResults or by startExecutors. runSync shuts it down and
     * nulls it once no cold sync is flagged.
     */
    PausableExecutor historicSyncExecutor;
    PausableExecutor historicReconExecutor;

    /**
     * Runs after each pass with that pass's results. The callback always fires. Test-single runs
     * stop there; every other type picks a follow-up from its type, whether its results are done,
     * and the cold-sync flag.
     */
    static void handleSyncResults(SyncRecon recon, SyncRecon$Contract contract, SyncMaster master,
            SyncRecon$Results results, boolean runInbound, boolean fullSync) {
        if (contract.getCallback() != null) {
            contract.getCallback().onSyncComplete();
        }
        if (contract.getType() != SyncRecon$Type.TEST_SINGLE_SYNCRECON) {
            if (!results.isDone()) {
                // If the cold flag is already clear, an unfinished cold run gets no follow-up.
                if (contract.getType() == SyncRecon$Type.COLD_SYNCRECON) {
                    if (recon.coldSyncInProgress.get()) {
                        // The results must carry a UUID map at this point, because the map is
                        // iterated directly.
                        Map<UUID, Integer> counts = results.getUuidCounts().get();
                        // Historic sync is only needed while some entry is not -1
                        boolean allFinished = true;
                        for (UUID id : counts.keySet()) {
                            if (counts.get(id).intValue() != -1) {
                                allFinished = false;
                                break;
                            }
                        }
                        // For example, {a: -1, b: -1} ends both cold and historic sync, and so
                        // does an empty map; {a: -1, b: 5} goes on to a historic pass.
                        if (allFinished) {
                            recon.coldSyncInProgress.set(false);
                            recon.historicSyncInProgress.set(false);
                            return;
                        }
                        // The same contract object is reused, so page size 10, progress 1000,
                        // batch limit 1 and the copied counts replace the values the cold run
                        // used.
                        recon.historicSyncInProgress.set(true);
                        contract.getPageSize().set(10);
                        contract.getUuidCounts().set(results.getUuidCounts().get());
                        contract.getProgress().set(1000);
                        contract.getBatchLimit().set(1);
                        SyncRecon$Results historicResults = new SyncRecon$Results();
                        // Each historic executor is bounded at 256 and is built with a 15000 ms
                        // setting, matching the normal sync executor.
                        if (recon.historicSyncExecutor == null) {
                            recon.historicSyncExecutor = new BoundedPausableExecutor("HistoricSyncExecutor", 256, 15000L,
                                    TimeUnit.MILLISECONDS);
                        }
                        if (recon.historicReconExecutor == null) {
                            recon.historicReconExecutor = new BoundedPausableExecutor("Historic-SyncRecon-Executor", 256,
                                    15000L, TimeUnit.MILLISECONDS);
                        }
                        // The historic pass gets its own pair of executors, so it does not queue
                        // behind normal runs. The early return skips the remaining branches.
                        recon.historicReconExecutor.execute(new SyncReconTask(recon, contract, historicResults,
                                runInbound, fullSync, recon.historicSyncExecutor));
                        return;
                    }
                } else if (contract.getType() == SyncRecon$Type.NORMAL_PRIORITY_SYNCRECON
                        && recon.coldSyncInProgress.get()) {
                    // An unfinished normal-priority run during a cold sync resumes the historic
                    // executors that runSync paused when this run started.
                    recon.pauseHistoricExecutors();
                } else {
                    // Other unfinished runs (normal-priority without a cold sync, low-priority,
                    // multi-test) are rerun on the same contract with fresh results, until their
                    // counts all drop to zero.
                    recon.runSync(contract, new SyncRecon$Results(), runInbound, fullSync);
                }
            } else if (contract.getType() == SyncRecon$Type.COLD_SYNCRECON) {
                recon.coldSyncInProgress.set(false);
                recon.historicSyncInProgress.set(false);
                Log.debug(TAG, "Cold Sync complete");
            } else if (contract.getType() == SyncRecon$Type.NORMAL_PRIORITY_SYNCRECON
                    && recon.coldSyncInProgress.get()) {
                // A finished normal-priority run also resumes historic work while a cold sync is
                // flagged.
                recon.pauseHistoricExecutors();
            }
        }
    }

    static void handleSyncStateChange(SyncRecon recon, SyncRecon$Contract contract, SyncMaster master,
            SyncMaster.State state) {
        if (contract.getCallback() != null) {
            contract.getCallback();
        }
    }

    static void handleSyncError(SyncRecon recon, SyncRecon$Contract contract, SyncMaster master, Error e) {
        if (contract.getCallback() != null) {
            contract.getCallback();
        }
    }

    /**
     * Historic executors are paused only if they exist.
     */
    public final void pauseExecutors() {
        syncExecutor.pause();
        syncReconExecutor.pause();
        if (historicSyncExecutor != null) historicSyncExecutor.pause();
        if (historicReconExecutor != null) historicReconExecutor.pause();
    }

    /**
     * Replaces any executor that is missing, terminating or terminated, then resumes all four, so
     * every field is non-null afterwards.
     */
    public final void startExecutors() {
        if (syncReconExecutor == null || syncReconExecutor.isTerminating() || syncReconExecutor.isTerminated()) {
            syncReconExecutor = createSyncReconExecutor();
        }
        if (syncExecutor == null || syncExecutor.isTerminating() || syncExecutor.isTerminated()) {
            syncExecutor = createSyncExecutor();
        }
        if (historicSyncExecutor == null || historicSyncExecutor.isTerminating() || historicSyncExecutor.isTerminated()) {
            historicSyncExecutor = createSyncExecutor();
        }
        if (historicReconExecutor == null || historicReconExecutor.isTerminating() || historicReconExecutor.isTerminated()) {
            historicReconExecutor = createSyncExecutor();
        }
        syncExecutor.resume();
        syncReconExecutor.resume();
        historicSyncExecutor.resume();
        historicReconExecutor.resume();
    }

    /**
     * Pauses and shuts down each executor, then waits up to 10 s for each one. The casts require
     * every executor to be a ThreadPoolExecutor.
     */
    public final void shutdownExecutors() {
        shutdownExecutor(syncExecutor);
        shutdownExecutor(syncExecutor);
        shutdownExecutor(syncReconExecutor);
        shutdownExecutor(historicSyncExecutor);
        shutdownExecutor(historicReconExecutor);

        awaitExecutorTermination((ThreadPoolExecutor) syncExecutor);
        awaitExecutorTermination((ThreadPoolExecutor) syncReconExecutor);
        awaitExecutorTermination((ThreadPoolExecutor) historicSyncExecutor);
        awaitExecutorTermination((ThreadPoolExecutor) historicReconExecutor);
    }

    /**
     * A null executor is ignored, so historic executors that were never created or were already
     * nulled pass through.
     */
    private static void shutdownExecutor(PausableExecutor executor) {
        if (executor != null) {
            executor.pause();
            executor.shutdown();
        }
    }

    /**
     * Waits at most 10 s. If interrupted, the wait ends and the method returns normally, without
     * knowing whether the executor finished.
     */
    private static void awaitExecutorTermination(ThreadPoolExecutor executor) {
        if (executor != null) {
            try {
                executor.awaitTermination(10L, TimeUnit.SECONDS);
            }
            catch (InterruptedException e) {}
        }
    }

    /**
     * startExecutors calls this again whenever the recon executor is terminating or terminated.
     */
    private static PausableExecutor createSyncReconExecutor() {
        return new NamedPausableExecutor("Sync-Recon-Executor", 15000L, TimeUnit.MILLISECONDS);
    }

    private static PausableExecutor createSyncExecutor() {
        return new BoundedPausableExecutor("SyncExecutor", 256, 15000L, TimeUnit.MILLISECONDS);
    }

    public final void runSync(final SyncRecon$Contract contract, final SyncRecon$Results results, final boolean runInbound, final boolean fullSync) {
        // A task is submitted only while at most one task is waiting in the recon queue. With 1
        // queued the run is submitted; with 2 queued the request is dropped without notice.
        if (syncReconExecutor.getQueue().size() <= 1) {
            SyncRecon$Type type = contract.getType();
            Log.debug(TAG, "SyncRecon type " + type);

            switch (type) {
            case COLD_SYNCRECON:
                Log.debug(TAG, "Cold Sync start");
                // A cold run marks the contract ready and finished, uses page size 0, and raises
                // the cold flag so that its results can chain a historic pass.
                contract.getPageSize().set(0);
                contract.getFinished().set(true);
                contract.getReady().set(true);
                coldSyncInProgress.getAndSet(true);
                break;
            case NORMAL_PRIORITY_SYNCRECON:
                // Historic work is paused while a normal-priority run goes; handleSyncResults
                // resumes it afterwards if a cold sync is still flagged.
                if (historicSyncExecutor != null) historicSyncExecutor.pause();
                if (historicReconExecutor != null) historicReconExecutor.pause();
                contract.getPageSize().set(0);
                break;
            case LOW_PRIORITY_SYNCRECON:
                if(historicSyncInProgress.get()) {
                    Log.debug(TAG, "Not executing LOW_PRIORITY_SYNCRECON sync as historic sync is in progress");
                    return;
                }
                contract.getPageSize().set(10);
                break;
            case TEST_MULTI_SYNCRECON:
            case TEST_SINGLE_SYNCRECON:
                contract.getPageSize().set(10);
                break;
            default:
                // Reached only by INVALID.
                throw new IllegalStateException("Unknown SyncRecon Type");
            }

            syncReconExecutor.execute(new SyncReconTask(this, contract, results, runInbound, fullSync, syncExecutor));

            // Once no cold sync is flagged, each historic executor is shut down, awaited up to 10
            // s and nulled, so the next historic pass builds fresh ones. Only the historic recon
            // executor is checked here.
            if (!coldSyncInProgress.get() && historicReconExecutor != null ) {
                shutdownExecutor(historicSyncExecutor);
                awaitExecutorTermination((ThreadPoolExecutor) historicSyncExecutor);
                historicSyncExecutor = null;
                shutdownExecutor(historicReconExecutor);
                awaitExecutorTermination((ThreadPoolExecutor) historicReconExecutor);
                historicReconExecutor = null;
            }
       }
    }

    /**
     * Resumes whichever historic executors exist and are paused; the normal-priority branches of
     * handleSyncResults call it.
     */
    final void pauseHistoricExecutors() {
        if (historicReconExecutor != null && historicReconExecutor.isPaused()) {
            historicReconExecutor.resume();
        }

        if (historicSyncExecutor != null && historicSyncExecutor.isPaused()) {
            historicSyncExecutor.resume();
        }
    }

    /**
     * Acts only on the recon and historic recon executors; both sync executors are left as they
     * are.
     */
    public final void pause() {
        syncReconExecutor.pause();
        if (historicReconExecutor != null) {
            historicReconExecutor.pause();
        }

        paused.set(true);
    }

    /**
     * Resumes the same two executors that pause acts on.
     */
    public final void resume() {
        syncReconExecutor.resume();
        if (historicReconExecutor != null) {
            historicReconExecutor.resume();
        }
    }

    public final boolean isDone() {
        return done.get();
    }
}

/*
 * Runs one sync-reconcile pass on the calling thread in three phases that share one cache
 * transaction, retyped for each phase: outbound reconciliation, a SyncMaster sync whose completion
 * is signalled through a one-count latch, and inbound reconciliation inside a SQLite database
 * transaction. Errors from every phase are collected in the contract. The early returns and the
 * final block each end the cache transaction and then call finish, which converts the errors to
 * LayerExceptions and reports them and the results to the contract's alerter.
 */
package com.calroto.sdk.internal.syncrecon;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Process;

import com.calroto.utils.concurrent.PausableExecutor;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.syncrecon.recon.InboundRecon;
import com.calroto.sdk.internal.syncrecon.recon.OutboundRecon;
import com.calroto.sdk.internal.syncrecon.services.LastMessageService;
import com.calroto.sdk.internal.syncrecon.services.ReadcountService;
import com.calroto.sdk.internal.syncrecon.sync.SyncError;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.transport.events.TransportException;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Run the sync process (outbound recon, sync, inbound recon)
 */
final class SyncReconTask implements CancelCallback, Runnable {
    final SyncRecon$Contract contract;
    private final SyncRecon$Results results;
    private final boolean runInbound;
    private final boolean fullSync;
    private final PausableExecutor syncClient;
    final SyncRecon recon;


    SyncReconTask(
            SyncRecon recon,
            SyncRecon$Contract contract, SyncRecon$Results results, boolean runInbound, boolean fullSync,
            PausableExecutor syncClient) {
        this.recon = recon;
        this.contract = contract;
        // Registers this task with the contract as its CancelCallback; isPaused and markDone
        // answer from the flags held on recon.
        this.contract.setCancelCallback(this);
        this.results = results;
        this.runInbound = runInbound;
        this.fullSync = fullSync;
        this.syncClient = syncClient;
    }

    @Override
    public final boolean isPaused() {
        return recon.paused.get();
    }

    @Override
    public final void markDone() {
        recon.done.set(true);
    }

    /**
     * Turns each collected error into one LayerException according to its cause. No cause or an
     * unrecognised cause gives UNKNOWN; a TransportException gives the type mapped from its error
     * code, falling back to UNKNOWN when the code is null or unmapped; an SQLiteException gives
     * DEVICE_PERSISTENCE_FAILURE. Results are handled and reported whether or not there were
     * errors.
     */
    private void finish(SyncMaster master) {
        if (!contract.getErrors().isEmpty()) {
            List<LayerException> ours = new LinkedList<LayerException>();
            for (Error error : contract.getErrors()) {
                if (error.getCause() == null) {
                    ours.add(new LayerException(LayerException.Type.UNKNOWN, error.getMessage(), error));
                } else if (error.getCause() instanceof TransportException) {
                    TransportException te = (TransportException) error.getCause();
                    if (te.getErrorCode() == null) {
                        ours.add(new LayerException(LayerException.Type.UNKNOWN, error.getMessage(), te));
                        continue;
                    }
                    LayerException.Type type = LayerException.Type.fromErrorCode(te.getErrorCode().getCode());
                    if (type == null) {
                        ours.add(new LayerException(LayerException.Type.UNKNOWN, error.getMessage(), te));
                        continue;
                    }
                    ours.add(new LayerException(type, error.getMessage(), te));
                } else if (error.getCause() instanceof SQLiteException) {
                    ours.add(new LayerException(LayerException.Type.DEVICE_PERSISTENCE_FAILURE,
                            error.getMessage(), error.getCause()));
                } else {
                    ours.add(new LayerException(LayerException.Type.UNKNOWN, error.getMessage(), error));
                }
            }
            if (contract.getAlerter() != null && !ours.isEmpty()) {
                contract.getAlerter().onExceptions(ours);
            }
        }
        SyncRecon.handleSyncResults(recon, contract, master, results, runInbound, fullSync);
        if (contract.getAlerter() != null) {
            contract.getAlerter().onSyncResults(results);
        }
    }

    /**
     * Called by SyncCompletionListener for SyncMaster errors and by run for phase failures, where
     * master is null. An error must be in the contract's list before finish runs, or it is not
     * reported.
     */
    final void recordError(SyncMaster master, SyncError error) {
        contract.getErrors().add(error);
        SyncRecon.handleSyncError(recon, contract, master, error);
    }

    @Override
    public final void run() {
        Process.setThreadPriority(this.contract.getThreadPriority().get());
        // Reset at the start of each run so that a pause or done flag left by an earlier run does
        // not carry over.
        recon.paused.set(false);
        recon.done.set(false);

        final CountDownLatch latch = new CountDownLatch(1);

        if (contract.getAlerter() != null) {
            contract.getAlerter().onSyncStarted();
        }

        // Start running the sync reconciliation process
        contract.setTransaction(contract.getCache().beginTransaction(ChangeableTransaction.Type.OUTBOUND_RECON));
        // A cold sync skips outbound reconciliation and always goes on to the sync, even when
        // runInbound is false.
        if (contract.getType() != SyncRecon$Type.COLD_SYNCRECON) {
            try {
                OutboundRecon.reconcile(contract);
            } catch (Throwable e) {
                contract.getCache().endTransaction(contract.getTransaction(), false);
                recordError(null, new SyncError(null, e, e.getMessage()));
                finish(null);
                return;
            }

            // Without inbound reconciliation the sync phase is never started, and the pass ends
            // after outbound reconciliation.
            if (!runInbound) {
                contract.getCache().endTransaction(contract.getTransaction(), false);
                finish(null);
                return;
            }
        }

        contract.getTransaction().setType(ChangeableTransaction.Type.SYNC);

        SyncMaster master = new SyncMaster(syncClient, contract, results);
        master.setStateListener(new SyncCompletionListener(this, latch)).start();

        try {
            // Waits at most 120000 ms (two minutes) and ignores the timeout result. A sync that
            // has not completed by then, or an interrupted wait, falls through to the abort check
            // or to inbound reconciliation.
            latch.await(120000L, TimeUnit.MILLISECONDS);

            if (master.getStatus().isAborted()) {
                contract.getCache().endTransaction(contract.getTransaction(), false);
                finish(null);
                return;
            }
        } catch (InterruptedException e) {
            // Continue
        }

        contract.getTransaction().setType(ChangeableTransaction.Type.INBOUND_RECON);

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            try {
                // All steps below share one database transaction. It is marked successful only if
                // every step finishes without throwing, and the same flag is what the outer
                // finally passes to endTransaction.
                db = contract.getSyncPersistence().openDatabaseTransaction();
                InboundRecon.reconcile(contract, results, db, fullSync);
                LastMessageService.updateLastMessages(db, contract.getChanges(), contract.getLastMessagePersistence(),
                        contract.getCache(), contract.getTransaction());
                // Read counts are refreshed for each changed conversation, which is looked up by
                // its URI from sync persistence.
                for (Long conversationId : contract.getChanges()) {
                    ReadcountService.updateReadcounts(db, String.valueOf(contract.getSyncPersistence().getConversationUri(db, conversationId)), contract.getSyncPersistence());
                }
                db.setTransactionSuccessful();
                success = true;

            } catch (Throwable e) {
                // Any failure is recorded rather than propagated, so finish reports it and run
                // returns normally.
                recordError(null, new SyncError(null, e, e.getMessage()));
            } finally {
                if (db != null) {
                    contract.getSyncPersistence().closeDatabaseTransaction(db);
                }
            }
        } finally {
            // Reached whether inbound reconciliation succeeds or fails, and passes the sync master
            // to finish, unlike the earlier exits, which pass null.
            contract.getCache().endTransaction(contract.getTransaction(), success);
            finish(master);
        }
    }
}

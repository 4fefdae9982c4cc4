/*
 * Bridges a SyncMaster's callbacks back to the SyncReconTask that started it. State changes are
 * forwarded to SyncRecon with the task's recon and contract, and errors go through the task's
 * recordError.
 */
package com.calroto.sdk.internal.syncrecon;

import com.calroto.sdk.internal.syncrecon.sync.SyncError;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;

import java.util.concurrent.CountDownLatch;

/**
* Forwards sync state changes and errors to the task and releases the latch once the sync is complete
*/
final class SyncCompletionListener implements SyncMaster.StateListener {
    final SyncReconTask task;
    final CountDownLatch latch;

    SyncCompletionListener(SyncReconTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public final void onStateChanged(SyncMaster master, SyncMaster.State newState) {
        SyncRecon.handleSyncStateChange(task.recon, task.contract, master, newState);
        // Only COMPLETE releases the latch that the task's run method waits on; other states are
        // forwarded but leave it waiting.
        if (newState == SyncMaster.State.COMPLETE) {
            latch.countDown();
        }
    }

    @Override
    public final void onError(SyncMaster master, SyncError error) {
        task.recordError(master, error);
    }
}

/*
 * Hook that handleSyncResults calls once after each sync run.
 */
package com.calroto.sdk.internal.syncrecon;

public interface SyncRecon$SyncReconCallback {
    void onSyncComplete();
}

/*
 * Receives the total expected size and the running byte count after each write.
 */
package com.calroto.sdk.internal.syncrecon.sync;

public interface ProgressOutputStream$Listener {
    void onProgress(long totalSize, long written);
}

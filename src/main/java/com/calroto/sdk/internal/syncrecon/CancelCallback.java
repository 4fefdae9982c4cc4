/*
 * Declares these two methods and no behavior; the implementing run provides it.
 */
package com.calroto.sdk.internal.syncrecon;

/**
 * Lets a run's contract ask whether the run was paused and mark the run done.
 */
public interface CancelCallback {
    boolean isPaused();

    void markDone();
}

/*
 * Callbacks the sync engine uses to report a run's start, its end with results, and errors.
 */
package com.calroto.sdk.internal.alerters;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.syncrecon.SyncRecon$Results;

import java.util.List;

/**
 * Told by the sync engine when a sync run starts, ends, and which errors it met.
 */
public interface SyncAlerter {
    void onSyncStarted();

    void onSyncResults(SyncRecon$Results results);

    void onExceptions(List<LayerException> exceptions);
}

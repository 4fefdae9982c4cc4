package com.calroto.sdk.internal;

import com.calroto.sdk.internal.utils.timer.Oneshot;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * One-shot timer task that calls back into the client when it fires.
 */
final class DelayedSyncTask extends Oneshot {
    final LayerClientImpl client;

    DelayedSyncTask(LayerClientImpl client, ScheduledThreadPoolExecutor executor) {
        super(executor);
        this.client = client;
    }

    /**
     * All work is delegated to the client; this class only binds it to the executor's one-shot
     * timer.
     */
    @Override
    public void run() {
        client.runDelayedTask();
    }
}

/*
 * Handles work an executor refuses by writing one debug line naming the executor and the task; the
 * task is neither run nor retried, and no exception is thrown.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.internal.utils.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Logs tasks that an executor rejected.
 */
final class LoggingRejectedExecutionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Log.debug(LayerClientImpl.TAG, "" + executor + " rejected " + r);
    }
}

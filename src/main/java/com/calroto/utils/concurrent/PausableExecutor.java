/*
 * Adds to ExecutorService a pause switch and its query, the queue of waiting tasks, and a flag for
 * termination in progress.
 */
package com.calroto.utils.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

/**
 * An executor whose threads can be held between tasks: while paused, queued work waits.
 */
public interface PausableExecutor extends ExecutorService {
    void pause();

    void resume();

    boolean isPaused();

    BlockingQueue<Runnable> getQueue();

    boolean isTerminating();
}

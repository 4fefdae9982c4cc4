/*
 * Bounded variant of the single-thread pausable executor: once capacity tasks are waiting,
 * ThreadPoolExecutor's default handler rejects further submissions with
 * RejectedExecutionException.
 */
package com.calroto.utils.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A pausable executor whose queue holds at most capacity tasks; more are rejected.
 */
public class BoundedPausableExecutor extends NamedPausableExecutor {
    public BoundedPausableExecutor(String name, int capacity, long keepAlive, TimeUnit unit) {
        super(name, keepAlive, unit, new LinkedBlockingQueue<Runnable>(capacity));
    }
}

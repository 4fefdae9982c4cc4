/*
 * Runs tasks one at a time on a single worker and can hold them back. pause sets a flag under
 * pauseLock; the worker checks that flag in beforeExecute before each task and waits on unpaused;
 * resume or shutdown clears it and wakes the worker. Tasks keep queuing while the executor is
 * paused. Its threads are not marked daemon.
 */
package com.calroto.utils.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A single-thread pausable executor whose threads carry its name. A task that is already running
 * when pause is called finishes; the next one waits for resume. The idle thread ends after the
 * keep-alive time.
 */
public class NamedPausableExecutor extends ThreadPoolExecutor implements PausableExecutor {
    private final ReentrantLock pauseLock = new ReentrantLock();
    private final Condition unpaused = pauseLock.newCondition();
    /**
     * Guarded by pauseLock; read by the worker and written by pause and resume.
     */
    private boolean paused;

    public NamedPausableExecutor(String name, long keepAlive, TimeUnit unit) {
        this(name, keepAlive, unit, new LinkedBlockingQueue<Runnable>());
    }

    protected NamedPausableExecutor(final String name, long keepAlive, TimeUnit unit, BlockingQueue<Runnable> queue) {
        super(1, 1, keepAlive, unit, queue, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        });
        allowCoreThreadTimeOut(true);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        pauseLock.lock();
        try {
            // Waiting here blocks the worker thread with the task already taken from the queue;
            // shutdown also ends the wait.
            while (paused && !isShutdown()) {
                unpaused.await();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait and sets the thread's interrupt flag again; the task then
            // runs even if the executor is still paused.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }

    @Override
    public void pause() {
        pauseLock.lock();
        try {
            paused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    @Override
    public void resume() {
        pauseLock.lock();
        try {
            paused = false;
            unpaused.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    @Override
    public boolean isPaused() {
        pauseLock.lock();
        try {
            return paused;
        } finally {
            pauseLock.unlock();
        }
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Clears the pause and wakes a waiting worker, so queued tasks can finish and the pool can
        // terminate.
        resume();
    }
}

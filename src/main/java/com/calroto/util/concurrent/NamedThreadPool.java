/*
 * Fixed-size executor: core and maximum are both max, so new tasks start threads up to max and
 * then wait in an unbounded queue.
 */
package com.calroto.util.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of up to max daemon threads named "name-N"; idle threads end after keepAlive.
 */
public class NamedThreadPool extends ThreadPoolExecutor {
    public NamedThreadPool(final String name, int max, long keepAlive, TimeUnit unit) {
        super(max, max, keepAlive, unit, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM running after the other threads end.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets even core threads time out, so an idle pool shrinks to no threads.
        allowCoreThreadTimeOut(true);
    }
}

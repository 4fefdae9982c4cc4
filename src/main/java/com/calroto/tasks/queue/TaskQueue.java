/*
 * Every runnable, tasks included, is wrapped in a FutureTask that stays in pending until it ends
 * or is cancelled. done removes the entry and logs any exception the work threw, which FutureTask
 * would otherwise hold unseen.
 */
package com.calroto.tasks.queue;

import com.calroto.sdk.internal.utils.Log;
import com.calroto.tasks.task.Task;
import com.calroto.util.concurrent.NamedThreadPool;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks and plain runnables on one executor, either given or created with a name. Work not yet
 * started can be cancelled as a whole.
 */
public class TaskQueue implements Executor {
    private static final Log.Tag TAG = Log.tag(TaskQueue.class);
    private final Executor executor;
    private final Set<FutureTask<Void>> pending = Collections.newSetFromMap(new ConcurrentHashMap<FutureTask<Void>, Boolean>());

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public TaskQueue(String name, long keepAlive, TimeUnit unit) {
        this(new NamedThreadPool(name, 1, keepAlive, unit));
    }

    /**
     * Queues a task; a task that is not READY is left alone.
     */
    public void submit(Task task) {
        // A task that is RUNNING, DONE or FAILED is ignored, while a task put back to READY for a
        // retry can be submitted again.
        if (task.getState() == Task.READY) {
            execute(task);
        }
    }

    @Override
    public void execute(Runnable work) {
        FutureTask<Void> future = new FutureTask<Void>(work, null) {
            @Override
            protected void done() {
                pending.remove(this);
                try {
                    // done runs after completion, so get returns at once, rethrowing the work's
                    // exception; a cancelled future is skipped because get would throw.
                    if (!isCancelled()) get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    Log.e(TAG, "Queued work failed", e.getCause());
                }
            }
        };
        // Added before it goes to the executor, so done, which may run at once on another thread,
        // never removes it before it is added.
        pending.add(future);
        executor.execute(future);
    }

    /**
     * Cancels queued work that has not started; running work is let finish.
     */
    public void cancelAll() {
        for (FutureTask<Void> future : pending) {
            // A cancelled future's done also runs and removes it from pending, and the concurrent
            // set allows that removal during this loop.
            future.cancel(false);
        }
    }

    public void shutdown() {
        if (executor instanceof ExecutorService) ((ExecutorService) executor).shutdown();
    }

    public void purge() {
        if (executor instanceof ThreadPoolExecutor) ((ThreadPoolExecutor) executor).purge();
    }

    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        // An executor that is not an ExecutorService has nothing to wait for, so the result is
        // true.
        return !(executor instanceof ExecutorService) || ((ExecutorService) executor).awaitTermination(timeout, unit);
    }
}

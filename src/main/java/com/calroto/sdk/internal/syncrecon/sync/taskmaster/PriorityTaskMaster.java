package com.calroto.sdk.internal.syncrecon.sync.taskmaster;

import android.os.Process;

import com.calroto.tasks.TaskMaster;
import com.calroto.tasks.queue.TaskQueue;

/**
 * Base for masters that set the calling thread's Android priority before runTasks does the work.
 */
public abstract class PriorityTaskMaster extends TaskMaster {

    private final int priority;

    /**
     * @param taskQueue Queue the tasks of this master run on
     * @param priority  Thread priority set while this master runs
     */
    protected PriorityTaskMaster(TaskQueue taskQueue, int priority) {
        super(taskQueue);
        this.priority = priority;
    }

    protected abstract boolean runTasks(int priority);

    @Override
    public final boolean execute() {
        // The priority is set on whichever thread calls execute, and nothing here resets it
        // afterwards.
        Process.setThreadPriority(priority);
        return runTasks(priority);
    }
}

package com.calroto.sdk.internal.syncrecon.sync.task;

import android.os.Process;

import com.calroto.tasks.task.BaseTask;

import org.json.JSONException;

/**
 * Task that sets the running thread's priority before doing its work.
 */
public abstract class PriorityDependentTask<Targs, Tresults> extends BaseTask<Targs, Tresults> {

    private final int priority;

    protected PriorityDependentTask(Targs taskInput, int priority) {
        super(taskInput);
        this.priority = priority;
    }

    protected abstract Tresults performTask(Targs arg, int priority) throws InterruptedException, JSONException;

    /**
     * Sets the running thread's Android priority before the work, so subclasses implement
     * performTask and always run at the constructor's priority.
     */
    @Override
    protected final Tresults run(Targs arg) throws InterruptedException, JSONException {
        Process.setThreadPriority(priority);
        return performTask(arg, priority);
    }
}

/*
 * Subclasses implement execute by calling addTasks and then submitTask for each task. Every added
 * task gets the shared taskListener, which forwards state changes to onTaskStateChanged. After a
 * task ends, the listener checks whether all tasks have ended, so the master's listener hears
 * DONE.
 */
package com.calroto.tasks;

import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.tasks.task.TaskError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a group of tasks on a queue. Subclasses add and submit the tasks and hear each task's state
 * changes; the master is DONE (3) once every task it added is DONE or FAILED.
 */
public abstract class TaskMaster {
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int DONE = 3;

    private final TaskQueue queue;
    /**
     * Copy-on-write, so checkDone and getErrors can iterate on a task's thread while addTasks
     * appends.
     */
    private final List<Task> tasks = new CopyOnWriteArrayList<Task>();
    private volatile int state = READY;
    private volatile Listener listener;
    private final Task.Listener taskListener = new Task.Listener() {
        @Override
        public void onTaskStateChanged(Task task, int taskState) {
            TaskMaster.this.onTaskStateChanged(task, taskState);
            // A task put back to READY for a retry has not ended, so only DONE or FAILED trigger
            // the check.
            if (taskState == Task.DONE || taskState == Task.FAILED) checkDone();
        }
    };

    protected TaskMaster(TaskQueue queue) {
        this.queue = queue;
    }

    /**
     * Adds and starts this master's tasks; false when there was nothing to do.
     */
    public abstract boolean execute();

    protected abstract void onTaskStateChanged(Task task, int state);

    protected void addTasks(Task[] newTasks) {
        for (Task task : newTasks) {
            task.setListener(taskListener);
            tasks.add(task);
        }
        // Writes the field directly, so the master's listener is not told of the move from READY
        // to RUNNING.
        if (state == READY) state = RUNNING;
    }

    protected List<Task> getTasks() {
        return new ArrayList<Task>(tasks);
    }

    protected void submitTask(Task task) {
        queue.submit(task);
    }

    protected void setState(int newState) {
        synchronized (this) {
            // The compare and write sit under the lock, so two tasks ending at once notify the
            // listener of DONE only once; the call itself happens after the lock is released.
            if (state == newState) return;
            state = newState;
        }
        Listener l = listener;
        if (l != null) l.onMasterStateChanged(this, newState);
    }

    public int getState() {
        return state;
    }

    public TaskMaster setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Errors of every task of this master.
     */
    public List<TaskError> getErrors() {
        List<TaskError> errors = new ArrayList<TaskError>();
        for (Task task : tasks) {
            errors.addAll(task.getErrors());
        }
        return errors;
    }

    /**
     * Example: with task A DONE and task B RUNNING, the loop returns at B; when B later fails,
     * every task has ended and the master turns DONE.
     */
    private void checkDone() {
        for (Task task : tasks) {
            int taskState = task.getState();
            if (taskState != Task.DONE && taskState != Task.FAILED) return;
        }
        setState(DONE);
    }

    public interface Listener {
        void onMasterStateChanged(TaskMaster master, int state);
    }
}

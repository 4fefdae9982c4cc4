/*
 * Shared contract for BaseTask and the tasks TaskMaster runs: a runnable with a numbered state,
 * its errors, and one listener, which setListener replaces.
 */
package com.calroto.tasks.task;

import java.util.List;

/**
 * A unit of work with a state: READY (1), RUNNING (2), DONE (3) or FAILED (4).
 */
public interface Task extends Runnable {
    int READY = 1;
    int RUNNING = 2;
    int DONE = 3;
    int FAILED = 4;

    int getState();

    List<TaskError> getErrors();

    void setListener(Listener listener);

    interface Listener {
        void onTaskStateChanged(Task task, int state);
    }
}

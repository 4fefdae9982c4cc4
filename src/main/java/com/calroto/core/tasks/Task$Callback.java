/*
 * Two-method callback that the Task classes call, through report, once a task ends.
 */
package com.calroto.core.tasks;

/**
 * Hears how a task ended: onSuccess after a clean run, onFailure with the cause of its first error.
 */
public interface Task$Callback {
    void onSuccess();

    void onFailure(Throwable t);
}

/*
 * Immutable record of the task, its argument, a message and the cause, all loosely typed and
 * allowed to be null. toString shows the message and argument but not the task or cause.
 */
package com.calroto.tasks.task;

/**
 * An error a task met while working on one argument.
 */
public class TaskError {
    private final Object task;
    private final Object arg;
    private final String message;
    private final Throwable cause;

    public TaskError(Object task, Object arg, String message, Throwable cause) {
        this.task = task;
        this.arg = arg;
        this.message = message;
        this.cause = cause;
    }

    public Object getTask() {
        return task;
    }

    public Object getArg() {
        return arg;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "TaskError{" + message + ", arg=" + arg + "}";
    }
}

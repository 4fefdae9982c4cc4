/*
 * Holds one task setting, the timeout in milliseconds; the constructor is protected, so instances
 * come from subclasses such as TimeoutOptions.
 */
package com.calroto.core.options;

/**
 * How a task is to be run. A timeout of 0 means the task may run as long as it needs.
 */
public class TaskOptions {
    private final long timeoutMs;

    protected TaskOptions(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public long getTimeout() {
        return timeoutMs;
    }
}

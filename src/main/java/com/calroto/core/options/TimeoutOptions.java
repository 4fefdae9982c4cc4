/*
 * TaskOptions built through the nested Builder, since the constructor is package-private.
 */
package com.calroto.core.options;

/**
 * Options that bound a task's run time; a task still running when the timeout passes is
 * interrupted.
 */
public class TimeoutOptions extends TaskOptions {
    TimeoutOptions(long timeoutMs) {
        super(timeoutMs);
    }

    public static class Builder {
        /**
         * Stays 0 until timeout is called, so a build without it gives a task with no time limit.
         */
        private long timeoutMs;

        public Builder timeout(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public TimeoutOptions build() {
            return new TimeoutOptions(timeoutMs);
        }
    }
}

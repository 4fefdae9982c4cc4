/*
 * Orders a callback's steps: validate, then runInForeground, both synchronously on the caller's
 * thread. The callback and the resulting value then go to a ValidationCallbackRunner on the
 * executor. A plain Callback skips both steps and is queued with a null value.
 */
package com.calroto.sdk.internal.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Checks a callback on the caller's thread, then runs its work on the executor.
 */
public class ExecutorValidator {
    static final Log.Tag TAG = Log.tag(ExecutorValidator.class);

    private final Executor executor;

    public ExecutorValidator(Executor executor) {
        this.executor = executor;
    }

    /**
     * Validation and the foreground step throw to the caller. A foreground step that returns null
     * ends the call; otherwise its result is passed to the work on the executor.
     */
    public void execute(ExecutorValidator$Callback callback) {
        Object value = null;
        if (callback instanceof ExecutorValidator$ValidatorCallback) {
            ((ExecutorValidator$ValidatorCallback) callback).validate();
        }
        if (callback instanceof ExecutorValidator$ForegroundValidatorCallback) {
            // A ForegroundValidatorCallback is always a ValidatorCallback, so validate has already
            // run by this point.
            value = ((ExecutorValidator$ForegroundValidatorCallback) callback).runInForeground();
            if (value == null) return;
        }
        // The value is wrapped in an AtomicReference for the runner; it is null for callbacks
        // without a foreground step.
        executor.execute(new ValidationCallbackRunner(this, callback, new AtomicReference<Object>(value)));
    }
}

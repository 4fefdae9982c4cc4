package com.calroto.sdk.internal.utils;

import java.util.concurrent.atomic.AtomicReference;

final class ValidationCallbackRunner implements Runnable {
    final ExecutorValidator validator;
    final ExecutorValidator$Callback callback;
    final AtomicReference reference;

    ValidationCallbackRunner(ExecutorValidator validator, ExecutorValidator$Callback callback, AtomicReference reference) {
        this.validator = validator;
        this.callback = callback;
        this.reference = reference;
    }

    @Override
    public final void run() {
        try {
            // The reference is read when the task runs, not when it is created, so the callback
            // sees the latest value.
            callback.execute(reference.get());
        } catch (Exception exception) {
            Log.log(ExecutorValidator.TAG, exception.getMessage(), exception);
            // A failing execute is logged and then passed to onError. An exception thrown by
            // onError itself is not caught here.
            callback.onError(reference.get(), exception);
        }
    }
}

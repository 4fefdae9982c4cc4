package com.calroto.sdk.internal.utils;

/**
 * Work an ExecutorValidator runs on its executor, with the error path for when it throws.
 */
public interface ExecutorValidator$Callback {
    void execute(Object value);

    void onError(Object value, Throwable t);

    default void onExecute(Object value) {
        execute(value);
    }

    default void onException(Object value, Exception e) {
        onError(value, e);
    }
}

/*
 * Plain interface; ExecutorValidator checks a callback for the validator subtypes before queuing
 * it.
 */
package com.calroto.sdk.internal.utils;

/**
 * Work an ExecutorValidator runs on its executor, with the error path for when it throws.
 */
public interface ExecutorValidator$Callback {
    void execute(Object value);

    void onError(Object value, Throwable t);
}

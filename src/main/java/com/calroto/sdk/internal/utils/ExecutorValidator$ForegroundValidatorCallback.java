/*
 * Extends the validator callback, so ExecutorValidator calls validate and then runInForeground,
 * both on the caller's thread.
 */
package com.calroto.sdk.internal.utils;

/**
 * A validated callback with a step run on the caller's thread; its result is handed to execute, and
 * a null result means there is nothing left to do.
 */
public interface ExecutorValidator$ForegroundValidatorCallback extends ExecutorValidator$ValidatorCallback {
    Object runInForeground();
}

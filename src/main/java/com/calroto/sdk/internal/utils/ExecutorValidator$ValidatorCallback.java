/*
 * ExecutorValidator calls validate before any foreground step and before queuing; its exceptions
 * reach execute's caller.
 */
package com.calroto.sdk.internal.utils;

/**
 * A callback whose preconditions are checked on the caller's thread before its work is queued; a
 * failed check throws to the caller.
 */
public interface ExecutorValidator$ValidatorCallback extends ExecutorValidator$Callback {
    void validate();
}

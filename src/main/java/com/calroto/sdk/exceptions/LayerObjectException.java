/*
 * LayerException that also holds the object the failure concerns, typed as Object so any model
 * object fits; callers cast it back.
 */
package com.calroto.sdk.exceptions;

/**
 * A LayerException about one object (conversation, message or part) that an operation failed on.
 */
public class LayerObjectException extends LayerException {
    private final Object object;

    public LayerObjectException(Type type, Object object, String message, Throwable cause) {
        super(type, message, cause);
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}

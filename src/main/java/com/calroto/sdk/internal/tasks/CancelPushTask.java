/*
 * Cancels a push on a session as a task; success yields a null result and any exception from the
 * session is wrapped, with its cause kept, in a LayerException.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.core.tasks.Task;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.exceptions.LayerException;

public class CancelPushTask extends Task {
    @Override
    protected final Object execute(Object o) {
        return cancelPush((CancelPushTask$Args) o);
    }

    public CancelPushTask(Task$Callback listener, CancelPushTask$Args args) {
        super(listener, args);
    }

    private static Void cancelPush(CancelPushTask$Args args) {
        try {
            args.session.cancelPush();
            return null;
        } catch (Exception e) {
            throw new LayerException(LayerException.Type.UNKNOWN, "Could not cancel push", e);
        }
    }
}

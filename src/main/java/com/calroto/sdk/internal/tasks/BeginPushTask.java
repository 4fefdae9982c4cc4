/*
 * Starts a push on a session as a task; success yields a null result and any exception from the
 * session is wrapped, with its cause kept, in a LayerException.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.core.tasks.Task;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.exceptions.LayerException;

public class BeginPushTask extends Task {
    @Override
    protected final Object execute(Object o) {
        return beginPush((BeginPushTask$Args) o);
    }

    public BeginPushTask(Task$Callback listener, BeginPushTask$Args args) {
        super(listener, args);
    }

    private static Void beginPush(BeginPushTask$Args args) {
        try {
            args.session.beginPush();
            return null;
        } catch (Exception e) {
            throw new LayerException(LayerException.Type.UNKNOWN, "Could not begin push", e);
        }
    }
}

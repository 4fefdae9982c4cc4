/*
 * Disconnects a session as a task, then blocks the task's thread until the session's pending
 * request count drops to zero, checking every 10 milliseconds.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.core.tasks.Task;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.exceptions.LayerException;

import java.util.concurrent.TimeUnit;

public class DisconnectTask extends Task {
    @Override
    protected final Object execute(Object o) {
        return disconnect((DisconnectTask$Args) o);
    }

    public DisconnectTask(Task$Callback listener, DisconnectTask$Args args) {
        super(listener, args);
    }

    private static Void disconnect(DisconnectTask$Args args) {
        args.session.disconnect();
        // A null count from the start skips waiting entirely, so the task returns at once after
        // disconnect.
        if(args.session.getPendingRequestCount() != null) {
            try {
                // Poll until the session reports nothing pending
                while(args.session.getPendingRequestCount().intValue() > 0) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(10L);
                    } catch (InterruptedException e) {
                        ;
                    }
                }

            } catch (NullPointerException e) {
                throw new LayerException(LayerException.Type.UNKNOWN, e);
            }

        }
        return null;
    }
}

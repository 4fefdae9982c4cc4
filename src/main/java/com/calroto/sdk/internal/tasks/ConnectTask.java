/*
 * Connects a session as a queued task, handling transport failures by severity: a retryable
 * challenge ends quietly, an unrecoverable one is reported and marks the task not retryable, and
 * the rest propagate.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.tasks.queue.TaskQueue;
import com.calroto.core.tasks.QueuedTask;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.tasks.task.TaskError;
import com.calroto.transport.events.ErrorSeverity;
import com.calroto.transport.events.TransportException;

import java.io.IOException;

import org.json.JSONException;

public class ConnectTask extends QueuedTask {
    @Override
    protected final Object execute(Object o) throws TransportException, IOException, JSONException {
        return connect((ConnectTask$Args) o);
    }

    public ConnectTask(TaskQueue queue, Task$Callback listener, ConnectTask$Args args) {
        super(queue, listener, args);
    }

    private Void connect(ConnectTask$Args args) throws TransportException, IOException, JSONException {
        try {
            args.session.connect();
            return null;
        } catch (TransportException e) {
            ErrorSeverity severity = e.getSeverity();
            if (severity != null) {
                switch (severity) {
                    case RETRYABLE_CHALLENGE:
                        break;
                    case UNRECOVERABLE:
                        this.reportError(new TaskError(this, args, "Could not connect", e));
                        setRetryable(false);
                        // Unlike a rethrow, both handled severities reach the final return, so the
                        // caller sees a null result after the error is reported.
                        break;
                    default:
                        throw e;
                }
            } else {
                throw e;
            }
        }
        return null;
    }
}

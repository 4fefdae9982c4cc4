/*
 * Authenticates a session as a queued task, sorting transport failures by severity: a retryable
 * challenge ends quietly, an unrecoverable one is reported and marks the task not retryable, and
 * others are rethrown.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.tasks.queue.TaskQueue;
import com.calroto.core.tasks.QueuedTask;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.tasks.task.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.transport.events.ErrorSeverity;
import com.calroto.transport.events.TransportException;

public class AuthTask extends QueuedTask {
    @Override
    protected final Object execute(Object o) throws TransportException {
        return authenticate((AuthTask$Args) o);
    }

    public AuthTask(TaskQueue queue, Task$Callback listener, AuthTask$Args args) {
        super(queue, listener, args);
    }

    private Void authenticate(AuthTask$Args args) throws TransportException {
        try {
            args.session.authenticate();
            return null;
        } catch (TransportException e) {
            ErrorSeverity severity = e.getSeverity();
            // A null severity, or any severity other than the two handled, rethrows the original
            // TransportException; since it is thrown from this catch block, the catch-all below
            // does not catch it.
            if(severity != null) switch (severity) {
                case RETRYABLE_CHALLENGE:
                    // Leaving the switch falls through to the final return, so the task completes
                    // with a null result.
                    break;
                case UNRECOVERABLE:
                    this.reportError(new TaskError(this, args, "Could not authenticate", e));
                    setRetryable(false);
                    return null;
                default:
                    throw e;
            }
            else throw e;
        } catch (Exception e) {
            throw new LayerException(LayerException.Type.UNKNOWN, "Could not authenticate", e);
        }
        return null;
    }
}

/*
 * Deauthenticates a session as a task, passing true to the session call, ignoring any exception it
 * throws and always returning a null result.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.core.tasks.Task;
import com.calroto.core.tasks.Task$Callback;

public class DeauthTask extends Task {
    @Override
    protected final Object execute(Object o) {
        return deauth((DeauthTask$Args) o);
    }

    public DeauthTask(Task$Callback listener, DeauthTask$Args args) {
        super(listener, args);
    }

    private static Void deauth(DeauthTask$Args args) {
        try {
            args.session.deauthenticate(true);
        } catch (Exception e) {
            ;
        }

        return null;
    }
}

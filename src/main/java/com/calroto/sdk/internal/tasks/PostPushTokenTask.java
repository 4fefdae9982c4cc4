/*
 * Registers a push token with a session as a task, always labelled with the GCM token type, and
 * fails with a LayerException when the session reports false or throws a TransportException.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.core.tasks.Task;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.transport.events.TransportException;
import com.calroto.transport.thrift.sync.PushTokenType;

import org.json.JSONException;

public class PostPushTokenTask extends Task {

    @Override
    protected final Object execute(Object o) throws JSONException {
        return postPushToken((PostPushTokenTask$Args) o);
    }

    public PostPushTokenTask(Task$Callback listener, PostPushTokenTask$Args args) {
        super(listener, args);
    }

    private static Void postPushToken(PostPushTokenTask$Args args) throws JSONException {
        try {
            // postPushToken returns a boolean, so a rejection without an exception still ends the
            // task as a failure rather than a null result.
            if (!args.session.postPushToken(args.token, PushTokenType.GCM)) {
                throw new LayerException(LayerException.Type.UNKNOWN, "Could not set GCM token");
            }

            LayerClientImpl client = args.client;
            return null;
        } catch (TransportException e) {
            throw new LayerException(LayerException.Type.UNKNOWN, "Could not set GCM token", e);
        }
    }
}

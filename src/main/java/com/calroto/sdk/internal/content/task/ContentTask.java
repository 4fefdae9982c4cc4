/*
 * Base for tasks that move the content of one message part; it keeps the part and the callback,
 * typed as ContentTask$Callback so subclasses can report byte progress without casting.
 */
package com.calroto.sdk.internal.content.task;

import com.calroto.core.client.Client;
import com.calroto.core.task.Task;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

public abstract class ContentTask<Targs, Tresults> extends Task<Targs, Tresults> {
    private final MessagePartImpl part;
    private final ContentTask$Callback callback;

    public ContentTask(Client client, ContentTask$Callback callback, Targs args, MessagePartImpl part) {
        super(client, callback, args);
        this.callback = callback;
        this.part = part;
    }

    public final MessagePartImpl getPart() {
        return this.part;
    }

    public final ContentTask$Callback getCallback() {
        return this.callback;
    }
}

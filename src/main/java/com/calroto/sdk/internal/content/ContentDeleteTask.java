/*
 * Wraps one content deletion as a Runnable so it can be queued. When run, it passes the part's id
 * and file to the manager's deleteContent, along with the server-notify flag and transaction type.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

final class ContentDeleteTask implements Runnable {

    final MessagePartImpl part;
    final boolean notifyServer;
    final ChangeableTransaction.Type type;
    final ContentManager manager;

    ContentDeleteTask(ContentManager contentManager, MessagePartImpl part, boolean notifyServer, ChangeableTransaction.Type type) {
        this.manager = contentManager;
        this.part = part;
        this.notifyServer = notifyServer;
        this.type = type;
    }

    @Override
    public void run() {
        // The part's id and file are read when the task runs, not when it is built.
        manager.deleteContent(part.getId(), part.getFile(), notifyServer, type);
    }
}

/*
 * Gathers change events and hands them out. Writers queue changes; dispatchChanges snapshots and
 * clears the queue and posts the same list to both main-thread and background dispatchers.
 * beginBatch and endBatch nest a counter that holds dispatch back until the outermost batch
 * closes. The sync engine reaches it through SyncAlerter to report start, end and errors.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.alerters.SyncAlerter;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.syncrecon.SyncRecon$Results;
import com.calroto.sdk.listeners.LayerSyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends committed changes to the change listeners (main-thread listeners on the main thread, background
 * listeners on the client's background executor), errors to the error listeners, and sync progress to the
 * sync listeners. Changes queued inside a batch go out together when the batch ends.
 */
public class Notifier implements SyncAlerter {
    private final LayerClientImpl client;
    /**
     * The list is also the lock for batchDepth, so queueing, batching and draining never
     * interleave.
     */
    private final List<LayerChange> pending = new ArrayList<LayerChange>();
    /**
     * Nesting depth: two beginBatch calls need two endBatch calls before anything is sent.
     */
    private int batchDepth;

    Notifier(LayerClientImpl client) {
        this.client = client;
    }

    public void queue(List<LayerChange> changes) {
        synchronized (pending) {
            // Queueing alone sends nothing; a later dispatchChanges or endBatch does.
            pending.addAll(changes);
        }
    }

    public void beginBatch() {
        synchronized (pending) {
            batchDepth++;
        }
    }

    public void endBatch() {
        synchronized (pending) {
            batchDepth--;
        }
        // Called outside the lock; with depth 2 the first endBatch leaves 1 and dispatch returns
        // early, the second reaches 0 and sends.
        dispatchChanges();
    }

    /** Sends the queued changes, unless a batch is open. */
    public void dispatchChanges() {
        List<LayerChange> changes;
        synchronized (pending) {
            if (batchDepth > 0 || pending.isEmpty()) return;
            // Copying and clearing under the lock means changes queued after this point wait for
            // the next dispatch instead of being lost or sent twice.
            changes = new ArrayList<LayerChange>(pending);
            pending.clear();
        }
        client.runOnMainThread(new ChangeEventMainThreadNotifier(client, changes));
        client.runInBackground(new ChangeEventBackgroundDispatcher(client, changes));
    }

    public void dispatchError(LayerObjectException exception) {
        client.runOnMainThread(new ObjectErrorNotifier(client, exception));
    }

    /** The user's unread messages changed: the read receipts go to the server with the next sync. */
    public void onUnreadCountChanged() {
        client.requestSync();
    }

    /** Sets the conversation's last message to its newest message not deleted, tracking it when that changed. */
    public void updateConversation(ChangeableTransaction transaction, ConversationImpl conversation) {
        MessageImpl last = null;
        // Keeps the last message that isn't deleted in the order the cache returns them, so the
        // result is the newest only if getMessages lists oldest first.
        for (MessageImpl message : client.getCache().getMessages(conversation)) {
            if (!message.isDeleted()) last = message;
        }
        // Compared by reference; an unchanged conversation is never added to the transaction.
        if (conversation.getLastMessage() != last) {
            transaction.track(conversation);
            conversation.setLastMessage(last);
        }
    }

    @Override
    public void onSyncStarted() {
        // One runnable is posted per listener; the listener list is walked on the calling thread.
        for (final LayerSyncListener listener : client.syncListeners) {
            client.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onBeforeSync(client);
                }
            });
        }
    }

    @Override
    public void onSyncResults(SyncRecon$Results results) {
        for (final LayerSyncListener listener : client.syncListeners) {
            client.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAfterSync(client);
                }
            });
        }
    }

    @Override
    public void onExceptions(List<LayerException> exceptions) {
        client.reportExceptions(exceptions);
    }
}

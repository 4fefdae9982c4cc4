/*
 * Tells listeners that a transfer of one message part has finished. When run, it calls every
 * general listener the reporter holds, then any listeners registered for this part's id. A
 * listener registered in both places is therefore called twice.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.utils.ListenerIterable;
import com.calroto.sdk.listeners.LayerProgressListener;

final class ProgressCompleteNotifier implements Runnable {
    final ContentReporter reporter;
    final MessagePartImpl part;
    final LayerProgressListener.Operation operation;

    ProgressCompleteNotifier(ContentReporter reporter, MessagePartImpl part, LayerProgressListener.Operation operation) {
        this.reporter = reporter;
        this.part = part;
        this.operation = operation;
    }

    @Override
    public void run() {
        // Notify content listeners
        for (LayerProgressListener listener : reporter.listeners) {
            listener.onProgressComplete(part, operation);
        }

        // Notify all listeners interested in only this message part
        ListenerIterable<LayerProgressListener> listeners = reporter.partListeners.get(part.getId());
        // A null lookup result means nobody registered for this part alone.
        if (listeners != null) {
            for (LayerProgressListener listener : listeners) {
                listener.onProgressComplete(part, operation);
            }
        }
    }
}

/*
 * Tells listeners that a transfer of one message part failed, passing along the operation and the
 * cause. When run, it calls every general listener the reporter holds, then those registered for
 * this part's id. A listener in both sets hears about the error twice.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.utils.ListenerIterable;
import com.calroto.sdk.listeners.LayerProgressListener;

final class ProgressErrorNotifier implements Runnable {

    final ContentReporter reporter;
    final MessagePartImpl part;
    final LayerProgressListener.Operation operation;
    final Throwable throwable;

    ProgressErrorNotifier(ContentReporter contentReporter, MessagePartImpl part, LayerProgressListener.Operation operation, Throwable throwable) {
        this.reporter = contentReporter;
        this.part = part;
        this.operation = operation;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        // Notify content listeners
        for (LayerProgressListener listener : reporter.listeners) {
            listener.onProgressError(part, operation, throwable);
        }

        // Notify all listeners interested in this message part
        ListenerIterable<LayerProgressListener> listeners = reporter.partListeners.get(part.getId());
        // The per-part lookup returns null when no listener asked about this part, so only the
        // general listeners are told.
        if (listeners != null) {
            for (LayerProgressListener listener : listeners) {
                listener.onProgressError(part, operation, throwable);
            }
        }
    }
}

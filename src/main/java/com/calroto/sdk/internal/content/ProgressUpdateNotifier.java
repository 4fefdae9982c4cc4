/*
 * Sends one progress value for a message part's transfer to listeners. When run, it calls every
 * general listener the reporter holds, then those registered for this part's id. The progress
 * value is fixed when the notifier is built, not read when it runs.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.utils.ListenerIterable;
import com.calroto.sdk.listeners.LayerProgressListener;

final class ProgressUpdateNotifier implements Runnable {

    final ContentReporter reporter;
    final MessagePartImpl part;
    final LayerProgressListener.Operation operation;
    final long progress;

    ProgressUpdateNotifier(ContentReporter contentReporter, MessagePartImpl part, LayerProgressListener.Operation operation, long progress) {
        this.reporter = contentReporter;
        this.part = part;
        this.operation = operation;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Notify content listeners
        for (LayerProgressListener listener : reporter.listeners) {
            listener.onProgressUpdate(part, operation, progress);
        }

        // Notify all listeners interested in this message part
        ListenerIterable<LayerProgressListener> listeners = reporter.partListeners.get(part.getId());
        // A null lookup result means no listener is tied to this part, so only the general
        // listeners were told.
        if (listeners != null) {
            for (LayerProgressListener listener : listeners) {
                listener.onProgressUpdate(part, operation, progress);
            }
        }
    }
}

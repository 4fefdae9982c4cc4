/*
 * Sends transfer events to progress listeners on the main thread. Global listeners hear every
 * part, and per-part listeners, keyed by part id, hear only their own part. ContentManager's
 * Reporting calls started, progressed, completed and failed from executor threads. Each call posts
 * to the main looper, so listeners hear events in the order they were reported.
 */
package com.calroto.sdk.internal.content;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.utils.ListenerIterable;
import com.calroto.sdk.listeners.LayerProgressListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells progress listeners, on the main thread, how content transfers go: listeners for all parts
 * and listeners for one part.
 */
public class ContentReporter {
    final List<LayerProgressListener> listeners = new CopyOnWriteArrayList<LayerProgressListener>();
    /**
     * Per-part listener sets live until the part completes or fails and are then removed on the
     * main thread.
     */
    final Map<Uri, ListenerIterable<LayerProgressListener>> partListeners = new ConcurrentHashMap<Uri, ListenerIterable<LayerProgressListener>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void register(LayerProgressListener listener) {
        // Global listeners are deduplicated, so registering one twice still gives it each event
        // once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void register(Uri partId, LayerProgressListener listener) {
        ListenerIterable<LayerProgressListener> forPart = partListeners.get(partId);
        if (forPart == null) {
            forPart = new ListenerIterable<LayerProgressListener>();
            partListeners.put(partId, forPart);
        }
        forPart.add(listener);
    }

    public void unregister(LayerProgressListener listener) {
        listeners.remove(listener);
        // Removes the listener from every per-part set as well, wherever it was registered.
        for (ListenerIterable<LayerProgressListener> forPart : partListeners.values()) {
            forPart.remove(listener);
        }
    }

    void started(final MessagePartImpl part, final LayerProgressListener.Operation operation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Global listeners are told before the part's own listeners.
                for (LayerProgressListener listener : listeners) listener.onProgressStart(part, operation);
                ListenerIterable<LayerProgressListener> forPart = partListeners.get(part.getId());
                if (forPart != null) {
                    for (LayerProgressListener listener : forPart) listener.onProgressStart(part, operation);
                }
            }
        });
    }

    void progressed(MessagePartImpl part, LayerProgressListener.Operation operation, long bytes) {
        handler.post(new ProgressUpdateNotifier(this, part, operation, bytes));
    }

    /**
     * The part's listeners are dropped once it finishes, after they have heard of it.
     */
    void completed(MessagePartImpl part, LayerProgressListener.Operation operation) {
        handler.post(new ProgressCompleteNotifier(this, part, operation));
        // The drop is posted after the completion notice on the same main-thread handler, so the
        // part's listeners hear the completion before they are removed.
        dropAfterNotice(part);
    }

    void failed(MessagePartImpl part, LayerProgressListener.Operation operation, Throwable cause) {
        handler.post(new ProgressErrorNotifier(this, part, operation, cause));
        // As with completion, the failure notice runs before the part's listeners are dropped.
        dropAfterNotice(part);
    }

    private void dropAfterNotice(final MessagePartImpl part) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                partListeners.remove(part.getId());
            }
        });
    }
}

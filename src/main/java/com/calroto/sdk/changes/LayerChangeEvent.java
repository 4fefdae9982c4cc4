/*
 * Carries the client and the change list of one committed batch to change listeners.
 */
package com.calroto.sdk.changes;

import com.calroto.sdk.LayerClient;

import java.util.Collections;
import java.util.List;

/**
 * The changes of one committed batch, as delivered to change listeners.
 */
public class LayerChangeEvent {
    private final LayerClient client;
    private final List<LayerChange> changes;

    public LayerChangeEvent(LayerClient client, List<LayerChange> changes) {
        this.client = client;
        // A read-only view over the given list, not a copy: listeners cannot change it, and the
        // caller must not change the list afterwards either.
        this.changes = Collections.unmodifiableList(changes);
    }

    public LayerClient getClient() {
        return client;
    }

    public List<LayerChange> getChanges() {
        return changes;
    }
}

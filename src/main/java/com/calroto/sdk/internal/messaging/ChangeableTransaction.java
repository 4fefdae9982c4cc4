/*
 * Records, per object, the single net kind of change made within one unit of work, kept in the
 * order each object was first recorded. Recording and reading are synchronized, so API and sync
 * threads can share one transaction. type is volatile and may be reassigned while changes
 * accumulate.
 */
package com.calroto.sdk.internal.messaging;

import com.calroto.sdk.changes.LayerChange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the objects inserted, changed and deleted in one unit of work, to be stored and reported together.
 */
public class ChangeableTransaction {
    /**
     * Who made the changes: the app through the API, or a stage of sync.
     */
    public enum Type {
        API, OUTBOUND_RECON, SYNC, INBOUND_RECON
    }

    private volatile Type type;
    /**
     * One entry per object; re-recording an object keeps its first position, because LinkedHashMap
     * does not reorder a key on put.
     */
    private final Map<Changeable, LayerChange.Type> changes = new LinkedHashMap<Changeable, LayerChange.Type>();

    public ChangeableTransaction(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** Records that the object is (about to be) changed. */
    public void track(Changeable changeable) {
        record(changeable, LayerChange.Type.UPDATE);
    }

    /** Records that the object is gone. */
    public void remove(Changeable changeable) {
        record(changeable, LayerChange.Type.DELETE);
    }

    void insert(Changeable changeable) {
        record(changeable, LayerChange.Type.INSERT);
    }

    /**
     * An insert stays an insert when the object also changes later in the same transaction; a delete wins over both.
     */
    synchronized void record(Changeable changeable, LayerChange.Type changeType) {
        LayerChange.Type previous = changes.get(changeable);
        // Example: insert then update stays INSERT, update then delete becomes DELETE, delete then
        // insert stays DELETE, and update then insert becomes INSERT.
        if (previous == LayerChange.Type.DELETE) return;
        if (previous == LayerChange.Type.INSERT && changeType == LayerChange.Type.UPDATE) return;
        changes.put(changeable, changeType);
    }

    synchronized Map<Changeable, LayerChange.Type> getChangedObjects() {
        // Returns a copy, so the caller can iterate it while other threads keep recording.
        return new LinkedHashMap<Changeable, LayerChange.Type>(changes);
    }

    public synchronized List<LayerChange> getChanges() {
        // Built under the lock, so the list is a consistent snapshot in recorded order.
        List<LayerChange> list = new ArrayList<LayerChange>();
        for (Map.Entry<Changeable, LayerChange.Type> entry : changes.entrySet()) {
            list.add(new LayerChange(entry.getValue(), entry.getKey()));
        }
        return list;
    }
}

/*
 * Pairs a change type with the object it changed; the object type is read from the object on each
 * call.
 */
package com.calroto.sdk.changes;

import com.calroto.sdk.messaging.LayerObject;

/**
 * One change to one object: inserted, updated or deleted.
 */
public class LayerChange {
    public enum Type {
        INSERT, UPDATE, DELETE
    }

    private final Type changeType;
    private final LayerObject object;

    public LayerChange(Type changeType, LayerObject object) {
        this.changeType = changeType;
        this.object = object;
    }

    public Type getChangeType() {
        return changeType;
    }

    public LayerObject.Type getObjectType() {
        return object.getType();
    }

    public LayerObject getObject() {
        return object;
    }

    @Override
    public String toString() {
        // A null object would throw here, because getObjectType reads it.
        return changeType + " " + getObjectType() + " " + object;
    }
}

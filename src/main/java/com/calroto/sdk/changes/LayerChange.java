package com.calroto.sdk.changes;

import com.calroto.sdk.messaging.LayerObject;

/**
 * One change to one object: inserted, updated (with the attribute and its old and new value) or deleted.
 */
public class LayerChange {
    public enum Type {
        INSERT, UPDATE, DELETE
    }

    private final Type changeType;
    private final LayerObject object;
    private final String attributeName;
    private final Object oldValue;
    private final Object newValue;

    public LayerChange(Type changeType, LayerObject object, String attributeName, Object oldValue, Object newValue) {
        this.changeType = changeType;
        this.object = object;
        this.attributeName = attributeName;
        this.oldValue = oldValue;
        this.newValue = newValue;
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

    public String getAttributeName() {
        return attributeName;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    @Override
    public String toString() {
        return changeType + " " + getObjectType() + " " + object + (attributeName == null ? "" : " " + attributeName);
    }
}

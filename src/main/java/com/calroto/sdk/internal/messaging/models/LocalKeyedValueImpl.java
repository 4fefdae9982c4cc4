/*
 * Mutable row holder for local_keyed_values: objectType with objectId names the conversation or
 * message a key belongs to, keyType separates transient keys from syncable metadata, and a
 * non-null deletedAt marks the key deleted. It has only getters and setters, and nothing here
 * checks the values.
 */
package com.calroto.sdk.internal.messaging.models;

import java.util.Date;

/**
 * One keyed value stored on this device against a conversation or message (local_keyed_values).
 */
public class LocalKeyedValueImpl {
    public enum ObjectType {
        CONVERSATION, MESSAGE;

        /**
         * Returns a copy of the constants array, so a caller that writes into it leaves the enum
         * and later calls unaffected.
         */
        public static ObjectType[] copyValues() {
            return values().clone();
        }
    }

    public enum KeyType {
        TRANSIENT, SYNCABLE_METADATA
    }

    private Long dbId;
    private ObjectType objectType;
    private Long objectId;
    private KeyType keyType;
    /**
     * In the table, object_type, object_id and key are unique together, so one owner holds at most
     * one row per key.
     */
    private String key;
    private String value;
    private Date deletedAt;
    private Date timestamp;

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public KeyType getKeyType() {
        return keyType;
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}

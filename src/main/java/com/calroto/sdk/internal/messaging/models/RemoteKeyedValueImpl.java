/*
 * Holds one key and value attached to a stream or event object, with a key type, a value version,
 * a database id and a sync time. The two enums map to and from string names and integer codes, and
 * return null for input that matches no constant. Equality and hashing use only object type,
 * object id and key, so two entries for the same key on the same object are equal whatever their
 * values or versions. toMetadataKeyPathMap folds a group of entries into a metadata key-path map.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.internal.utils.MetadataUtils$MetadataKeyPathMap;
import com.calroto.sdk.internal.utils.MetadataUtils$MetadataString;

import java.util.Date;

public class RemoteKeyedValueImpl {
    public enum ObjectType {
        STREAM("stream"),
        EVENT("event");

        private final String name;

        private ObjectType(String name) {
            this.name = name;
        }

        public final String getName() {
            return this.name;
        }

        /**
         * Linear search over the constants; "event" gives EVENT, while an unknown or null name
         * gives null, since equals(null) is false.
         */
        public static ObjectType fromName(String str) {
            for (ObjectType type : values()) {
                if (type.name.equals(str)) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum KeyType {
        TRANSIENT(0),
        SYNCABLE_METADATA(1),
        SYNCABLE_CONFIGURATION(2);

        private final int code;

        private KeyType(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }

        /**
         * Linear search by code: fromCode(2) gives SYNCABLE_CONFIGURATION, and fromCode(3) or any
         * negative code gives null.
         */
        public static KeyType fromCode(int i) {
            for (KeyType type : values()) {
                if (type.code == i) {
                    return type;
                }
            }
            return null;
        }
    }

    private Long dbId;

    private Date syncedAt;

    private ObjectType objectType;
    private Long objectId;

    private KeyType keyType;
    private String key;
    private String value;
    /**
     * Travels with value into the MetadataString built by toMetadataKeyPathMap.
     */
    private Long valueVersion;

    public final Long getDbId() {
        return dbId;
    }

    public final void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public final Date getSyncedAt() {
        return syncedAt;
    }

    public final void setSyncedAt(Date syncedAt) {
        this.syncedAt = syncedAt;
    }

    public final ObjectType getObjectType() {
        return objectType;
    }

    public final void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    public final Long getObjectId() {
        return objectId;
    }

    public final void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public final KeyType getKeyType() {
        return keyType;
    }

    public final void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final Long getValueVersion() {
        return valueVersion;
    }

    public final void setValueVersion(Long valueVersion) {
        this.valueVersion = valueVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RemoteKeyedValueImpl that = (RemoteKeyedValueImpl) o;

        // Equal when keys match, object ids match or are both null, and object types are the same
        // constant; key must be non-null on this object.
        return !(!key.equals(that.key) || !(objectId != null ? objectId.equals(that.objectId) : that.objectId == null) || objectType != that.objectType);

    }

    @Override
    public int hashCode() {
        // objectType and key must be non-null; a null objectId adds 0. The same three fields as
        // equals are hashed, so equal entries hash alike.
        int result = objectType.hashCode();
        result = 31 * result + (objectId != null ? objectId.hashCode() : 0);
        result = 31 * result + key.hashCode();
        return result;
    }

    /**
     * A null argument gives an empty map; otherwise each entry's key is put as a path holding its
     * value and valueVersion.
     */
    public static MetadataUtils$MetadataKeyPathMap toMetadataKeyPathMap(Iterable<RemoteKeyedValueImpl> remotes) {
        MetadataUtils$MetadataKeyPathMap byKeyPath = new MetadataUtils$MetadataKeyPathMap();
        if (remotes != null) {
            for (RemoteKeyedValueImpl remote : remotes) {
                byKeyPath.putPath(remote.key, new MetadataUtils$MetadataString(remote.value, remote.valueVersion));
            }
        }
        return byKeyPath;
    }
}

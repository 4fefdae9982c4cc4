package com.calroto.sdk.internal.messaging.models;

/**
 * fromCode returns null for any code other than 0, 1 or 2, so callers must handle null.
 */
public enum RemoteKeyedValueImpl$KeyType {
    TRANSIENT(0),
    SYNCABLE_METADATA(1),
    SYNCABLE_CONFIGURATION(2);
    
    private final int code;
    
    private RemoteKeyedValueImpl$KeyType(int code) {
        this.code = code;
    }
    
    public final int getCode() {
        return this.code;
    }
    
    public static RemoteKeyedValueImpl$KeyType fromCode(int i) {
        for (RemoteKeyedValueImpl$KeyType type : values()) {
            if (type.code == i) {
                return type;
            }
        }
        return null;
    }
}

package com.calroto.sdk.internal.messaging.models;

/**
 * fromName needs an exact, case-sensitive match. A null or unknown name returns null.
 */
public enum RemoteKeyedValueImpl$ObjectType {
    STREAM("stream"),
    EVENT("event");
    
    private final String name;
    
    private RemoteKeyedValueImpl$ObjectType(String name) {
        this.name = name;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public static RemoteKeyedValueImpl$ObjectType fromName(String str) {
        for (RemoteKeyedValueImpl$ObjectType type : values()) {
            if (type.name.equals(str)) {
                return type;
            }
        }
        return null;
    }
}

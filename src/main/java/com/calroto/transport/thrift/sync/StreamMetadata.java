/*
 * Metadata model with values, removedKeys and timestamp as ids 1 to 3; each has helper reports
 * whether its field was set, so an empty map or set still counts as present.
 */
package com.calroto.transport.thrift.sync;

import com.calroto.transport.thrift.ThriftStruct;

import java.util.Map;
import java.util.Set;

/**
 * Metadata of a stream by key path: the values set and the keys removed since a time, and the
 * server time (ms) of this state.
 */
public class StreamMetadata extends ThriftStruct<StreamMetadata> {
    static {
        register(StreamMetadata.class, "values", "removedKeys", "timestamp");
    }

    public Map<String, String> values;
    public Set<String> removedKeys;
    public Long timestamp;

    public boolean hasValues() {
        return values != null;
    }

    public boolean hasRemovedKeys() {
        return removedKeys != null;
    }

    public boolean hasTimestamp() {
        return timestamp != null;
    }
}

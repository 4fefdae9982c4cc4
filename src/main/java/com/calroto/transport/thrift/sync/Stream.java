/*
 * Stream model with its twelve fields as ids 1 to 12 in register order. The id getters return
 * copies of the buffers, and the has and isSet helpers test their fields for null.
 */
package com.calroto.transport.thrift.sync;

import com.calroto.transport.thrift.ThriftStruct;

import java.nio.ByteBuffer;
import java.util.Set;

/**
 * A stream (a conversation): its members, the claims of its access list, the keys of its
 * metadata, the highest event sequence the server holds (sequence) and the metadata timestamp.
 * A mergeable stream is the one distinct stream of its members.
 */
public class Stream extends ThriftStruct<Stream> {
    static {
        register(Stream.class, "id", "type", "ownerId", "parentId", "payload", "members", "claims",
                "metadataKeys", "mergeable", "revision", "sequence", "timestamp");
    }

    public ByteBuffer id;
    public StreamType type;
    public ByteBuffer ownerId;
    public ByteBuffer parentId;
    public ByteBuffer payload;
    public Set<String> members;
    public Set<String> claims;
    public Set<String> metadataKeys;
    /**
     * mergeable and revision are primitive, so they are always written and always report as set;
     * sequence and timestamp are boxed and can be unset.
     */
    public boolean mergeable;
    public long revision;
    public Integer sequence;
    public Long timestamp;

    public Stream() {
    }

    public Stream(Stream other) {
        // Deep copy: the member, claim and key sets are rebuilt as HashSets and the buffers are
        // copied.
        super(other);
    }

    public boolean isSetId() {
        return id != null;
    }

    public byte[] getId() {
        return bytes(id);
    }

    public boolean isSetOwnerId() {
        return ownerId != null;
    }

    public byte[] getOwnerId() {
        return bytes(ownerId);
    }

    public boolean isSetParentId() {
        return parentId != null;
    }

    public byte[] getParentId() {
        return bytes(parentId);
    }

    public byte[] getPayload() {
        return bytes(payload);
    }

    public boolean hasAcl() {
        // An access list counts as present once claims is non-null, even if it is empty.
        return claims != null;
    }

    public boolean hasTimestamp() {
        return timestamp != null;
    }
}

/*
 * Extends the generated sync Stream with a local databaseId and optional minimum and maximum
 * sequence numbers. UUID getters read the stream, owner and parent ids from their byte-buffer
 * form. Only the stream id can be set from a UUID here. equals and hashCode combine the inherited
 * state with databaseId alone, so records that differ only in their sequence bounds compare equal.
 */
package com.calroto.transport.events;

import com.calroto.transport.thrift.sync.Stream;
import com.calroto.transport.util.UuidUtils;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class StreamRecord extends Stream {

    private Long databaseId = null;
    private Integer minSequence;
    private Integer maxSequence;

    public StreamRecord() {
        // The Long cast picks the private constructor, because a bare null would be ambiguous with
        // the Stream constructor.
        this((Long) null);
    }

    private StreamRecord(Long databaseId) {}


    /**
     * Copies the wire fields from the given stream. databaseId and both sequence bounds start as
     * null.
     */
    public StreamRecord(Stream stream) {
        super(stream);
    }

    public final Long getDatabaseId() {
        return databaseId;
    }

    public final void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    /** Nullable */
    public final UUID getStreamUuid() {
        // Each UUID getter returns null while its id field is unset, and otherwise converts the
        // stored bytes through UuidUtils.
        return isSetId() ? UuidUtils.toUuid(getId()) : null;
    }

    /** Nullable */
    public final UUID getOwnerUuid() {
        return isSetOwnerId() ? UuidUtils.toUuid(getOwnerId()) : null;
    }

    public final void setUuid(UUID uuid) {
        byte[] data = uuid == null ? null : UuidUtils.toBytes(uuid);
        // A null uuid clears id, so getStreamUuid then returns null.
        id = data != null ? ByteBuffer.wrap(data) : null;
    }

    /**
     * May be null, since nothing sets it during construction.
     */
    public final Integer getMinSequence() {
        return minSequence;
    }

    public final void setMinSequence(Integer minSequence) {
        this.minSequence = minSequence;
    }

    public final Integer getMaxSequence() {
        return maxSequence;
    }

    public final void setMaxSequence(Integer maxSequence) {
        this.maxSequence = maxSequence;
    }

    /** Nullable */
    public final UUID getParentUuid() {
        return isSetParentId() ? UuidUtils.toUuid(getParentId()) : null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StreamRecord)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        StreamRecord stream = (StreamRecord) o;

        if (databaseId != null ? !databaseId.equals(stream.databaseId) : stream.databaseId != null) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // The result is super.hashCode()*31 plus the hash of databaseId, or plus 0 when databaseId
        // is null. minSequence and maxSequence are left out, which matches equals.
        int hash = super.hashCode() * 31;
        hash += (databaseId != null ? databaseId.hashCode() : 0);
        return hash;
    }

    @Override
    public final String toString() {
        // The sequence bounds are not printed; only databaseId and the inherited fields appear.
        return "Stream{" +
                "mDatabaseId=" + databaseId +
                "} extends " + super.toString();
    }
}

/*
 * Extends the generated sync Event with three local fields: databaseId, streamDatabaseId and
 * streamId. These are kept beside the wire fields. The UUID accessors convert between
 * java.util.UUID and the byte-buffer id through UuidUtils. equals, hashCode and toString combine
 * the inherited state with the three local fields.
 */
package com.calroto.transport.events;

import com.calroto.transport.util.UuidUtils;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class EventRecord extends com.calroto.transport.thrift.sync.Event {

	private Long databaseId = null;
	private Long streamDatabaseId;
	private UUID streamId;

	public EventRecord() {
		// The Long cast selects the private Long constructor. A bare null would be ambiguous
		// between it and the Event constructor.
		this((Long) null);
	}

	private EventRecord(Long databaseId) {}

	public EventRecord(com.calroto.transport.thrift.sync.Event event) {
		// Copies the wire fields through the Event constructor. The three local fields keep their
		// defaults, so they are null.
		this(null, event);
	}

	private EventRecord(Long databaseId, com.calroto.transport.thrift.sync.Event event) {
		super(event);
	}

	/** Nullable */
	public final Long getDatabaseId() {
		return databaseId;
	}

	public final void setDatabaseId(Long databaseId) {
		this.databaseId = databaseId;
	}

	/** Nullable */
	public final Long getStreamDatabaseId() {
		return streamDatabaseId;
	}

	public final void setStreamDatabaseId(Long streamDatabaseId) {
		this.streamDatabaseId = streamDatabaseId;
	}

	/** Nullable */
	public final UUID getStreamId() {
		return streamId;
	}

	public final void setStreamId(UUID streamId) {
		this.streamId = streamId;
	}

	/** Nullable */
	public final UUID getUuid() {
		// Returns null while the id field is unset; otherwise it converts the id bytes to a UUID.
		return isSetId() ? UuidUtils.toUuid(getId()) : null;
	}

	public final void setUuid(UUID uuid) {
		byte[] data = uuid == null ? null : UuidUtils.toBytes(uuid);
		// A null uuid clears id, so isSetId then reports false and getUuid returns null.
		id = data != null ? ByteBuffer.wrap(data) : null;
	}

	@SuppressWarnings("SimplifiableIfStatement")
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof EventRecord)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		EventRecord event = (EventRecord) o;

		// Each local field is compared null-safely, so two nulls count as equal.
		if (databaseId != null ? !databaseId.equals(event.databaseId) : event.databaseId != null) {
			return false;
		}
		if (streamDatabaseId != null ? !streamDatabaseId.equals(event.streamDatabaseId) : event.streamDatabaseId != null) {
			return false;
		}
		if (streamId != null ? !streamId.equals(event.streamId) : event.streamId != null) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// The result is ((super*31 + databaseId)*31 + streamDatabaseId)*31 + streamId in wrapping
		// int arithmetic, with a null field adding 0. For example, with all three null the result
		// is super.hashCode() times 29791.
		int hash = super.hashCode() * 31;
		hash = (hash + (databaseId != null ? databaseId.hashCode() : 0)) * 31;
		hash = (hash + (streamDatabaseId != null ? streamDatabaseId.hashCode() : 0)) * 31;
		hash += (streamId != null ? streamId.hashCode() : 0);
		return hash;
	}

	@Override
	public final String toString() {
		return "Event{" +
				"mDatabaseId=" + databaseId +
				", mStreamDatabaseId=" + streamDatabaseId +
				", mStreamId=" + streamId +
				"} extends " + super.toString();
	}

}

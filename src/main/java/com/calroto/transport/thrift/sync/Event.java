/*
 * Event model whose fields are ids 1 to 15 in register order. The has and isSet helpers report
 * whether a boxed field is set, and the setters box sequences so those helpers then return true.
 */
package com.calroto.transport.thrift.sync;

import com.calroto.transport.thrift.ThriftStruct;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * One event of a stream: a message with its content parts, a membership change, a receipt for an
 * earlier event (targetSequence, subtype "delivered"/"read"), a deletion or a typing signal.
 */
public class Event extends ThriftStruct<Event> {
    /**
     * Sent as ordinals, so MESSAGE is 0 and TYPING is 5; reordering the constants changes what
     * stored and received values mean.
     */
    public enum Type { MESSAGE, MEMBER_ADDED, MEMBER_REMOVED, RECEIPT, DELETION, TYPING }

    static {
        register(Event.class, "id", "type", "creatorId", "creatorName", "sequence", "clientSequence",
                "precedingSequence", "timestamp", "subtype", "memberId", "targetSequence",
                "externalContentId", "contents", "ephemeral", "pushText");
    }

    public ByteBuffer id;
    public Type type;
    public String creatorId;
    public String creatorName;
    public Integer sequence;
    public Integer clientSequence;
    public Integer precedingSequence;
    public Long timestamp;
    public String subtype;
    public String memberId;
    public Integer targetSequence;
    public String externalContentId;
    public List<Content> contents;
    /**
     * Primitive, so it is always written and reads as false when absent or cleared.
     */
    public boolean ephemeral;
    /** The notification text the recipients' devices are pushed for a message. */
    public String pushText;

    public Event() {
    }

    public Event(Event other) {
        // Deep copy: buffers, contents and their bytes are copied, not shared.
        super(other);
    }

    public boolean isSetId() {
        return id != null;
    }

    public byte[] getId() {
        // Returns a copy of the id bytes, or null while the id is unset.
        return bytes(id);
    }

    public boolean hasSequence() {
        return sequence != null;
    }

    /** A local event waits to be posted under its client sequence. */
    public boolean hasPendingSequence() {
        // Tests clientSequence, the same field that hasClientSequence tests.
        return clientSequence != null;
    }

    public boolean hasClientSequence() {
        return clientSequence != null;
    }

    public boolean hasPrecedingSequence() {
        return precedingSequence != null;
    }

    public boolean hasTimestamp() {
        return timestamp != null;
    }

    public void setSequence(int sequence) {
        // Boxed into the field, after which hasSequence returns true.
        this.sequence = sequence;
    }

    public void setClientSequence(int clientSequence) {
        this.clientSequence = clientSequence;
    }

    public void setPrecedingSequence(int precedingSequence) {
        this.precedingSequence = precedingSequence;
    }
}

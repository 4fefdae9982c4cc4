/*
 * Turns a decoded service response into one holder that the operations read. fromResponse maps a
 * sync Response: it wraps the event, the single stream and each listed stream and event in the
 * local record types, and assigns metadata and contents as they are. fromPolicyResponse maps a
 * policy Response and fills only error and timestamps. Fields that a response lacks stay null.
 */
package com.calroto.transport.events;

import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.Response;
import com.calroto.transport.thrift.sync.Stream;
import com.calroto.transport.thrift.sync.StreamMetadata;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The decoded payload in a service response.
 */
public final class ResponseData {

    private ServiceError error;
    private EventRecord event;
    private StreamRecord stream;
    private List<StreamRecord> streams;
    private List<EventRecord> events;
    private StreamMetadata metadata;
    private Map<String, Date> timestamps;
    private Set<Content> contents;

    public final ServiceError getError() {
        return error;
    }

    public final EventRecord getEvent() {
        return event;
    }

    public final StreamRecord getStream() {
        return stream;
    }

    public final List<StreamRecord> getStreams() {
        return streams;
    }

    public final List<EventRecord> getEvents() {
        return events;
    }

    public final StreamMetadata getMetadata() {
        return metadata;
    }

    public final Map<String, Date> getTimestamps() {
        return timestamps;
    }

    public final Set<Content> getContents() {
        return contents;
    }

    public static ResponseData fromResponse(Response from) {
        ResponseData to = new ResponseData();
        // fromError returns null for a null error, so no check is needed here.
        to.error = ServiceError.fromError(from.error);
        to.event = from.event == null ? null : new EventRecord(from.event);
        to.stream = from.stream == null ? null : new StreamRecord(from.stream);

        // A null stream list stays null rather than becoming an empty list. The same holds for
        // events below.
        List<StreamRecord> streams = null;
        if (from.streams != null) {
            streams = new ArrayList<StreamRecord>();
            for (Stream stream : from.streams) {
                streams.add(new StreamRecord(stream));
            }
        }

        to.streams = streams;
        if (from.events != null) {
            to.events = new ArrayList<EventRecord>();
            for (Event event : from.events) {
                to.events.add(new EventRecord(event));
            }
        }
        // Metadata and contents are assigned as the same objects the Thrift response holds; they
        // are not wrapped.
        to.metadata = from.metadata;
        to.contents = from.contents;

        return to;
    }

    /**
     * Every field other than error and timestamps stays null, so callers using this path must read
     * only those two.
     */
    public static ResponseData fromPolicyResponse(com.calroto.transport.thrift.policy.Response from) {
        ResponseData to = new ResponseData();
        to.error = from.error == null ? null : ServiceError.fromPolicyError(from.error);

        Map<String, Date> timestamps = null;
        if (from.timestamps != null) {
            timestamps = new HashMap<String, Date>();
            for (String key : from.timestamps.keySet()) {
                // Each stored value goes to new Date as milliseconds since the epoch. For example,
                // 0 becomes the epoch instant, and each key keeps its own Date.
                timestamps.put(key, new Date(from.timestamps.get(key)));
            }
        }

        to.timestamps = timestamps;
        return to;
    }
}

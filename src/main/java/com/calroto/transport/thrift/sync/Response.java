/*
 * Sync answer with error, event, stream, streams, metadata, contents and events as ids 1 to 7;
 * contents reads back as a HashSet, so duplicates collapse.
 */
package com.calroto.transport.thrift.sync;

import com.calroto.transport.thrift.ThriftStruct;

import java.util.List;
import java.util.Set;

/** The body of every sync service answer; only the parts the request asked for are set. */
public class Response extends ThriftStruct<Response> {
    static {
        register(Response.class, "error", "event", "stream", "streams", "metadata", "contents", "events");
    }

    public Error error;
    public Event event;
    public Stream stream;
    public List<Stream> streams;
    public StreamMetadata metadata;
    public Set<Content> contents;
    public List<Event> events;
}

/*
 * Policy answer with error as id 1 and timestamps as id 2; a field left null is omitted when
 * written.
 */
package com.calroto.transport.thrift.policy;

import com.calroto.transport.thrift.ThriftStruct;

import java.util.Map;

/** The body of a policy answer: the blocked user ids with the time (ms) each was blocked. */
public class Response extends ThriftStruct<Response> {
    static {
        register(Response.class, "error", "timestamps");
    }

    public Error error;
    public Map<String, Long> timestamps;
}

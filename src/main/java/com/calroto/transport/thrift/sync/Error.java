package com.calroto.transport.thrift.sync;

import com.calroto.transport.thrift.ThriftStruct;

import java.util.Map;

/** An error answer; code is a TransportErrorCode code. */
public class Error extends ThriftStruct<Error> {
    static {
        register(Error.class, "code", "message", "details");
    }

    public int code;
    public String message;
    public Map<String, String> details;
}

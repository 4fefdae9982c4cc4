/*
 * Policy error answer: code, message and details are ids 1 to 3 on the wire, with the code sent as
 * its enum ordinal.
 */
package com.calroto.transport.thrift.policy;

import com.calroto.transport.thrift.ThriftStruct;

import java.util.Map;

/** An error answer of the policy service. */
public class Error extends ThriftStruct<Error> {
    static {
        register(Error.class, "code", "message", "details");
    }

    public ErrorCode code;
    public String message;
    public Map<String, String> details;
}

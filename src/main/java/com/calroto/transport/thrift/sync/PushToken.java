/*
 * Push token model: token and type are ids 1 and 2, with type sent as its ordinal; the
 * two-argument constructor sets both.
 */
package com.calroto.transport.thrift.sync;

import com.calroto.transport.thrift.ThriftStruct;

/** A device's push token and the push service it belongs to. */
public class PushToken extends ThriftStruct<PushToken> {
    static {
        register(PushToken.class, "token", "type");
    }

    public String token;
    public PushTokenType type;

    public PushToken() {
    }

    public PushToken(String token, PushTokenType type) {
        this.token = token;
        this.type = type;
    }
}

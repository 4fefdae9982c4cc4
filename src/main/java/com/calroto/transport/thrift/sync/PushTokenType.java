/*
 * GCM is ordinal 0, the number written for a token's type.
 */
package com.calroto.transport.thrift.sync;

public enum PushTokenType {
    GCM
}

/*
 * CONVERSATION is ordinal 0, the number a stream's type is written as.
 */
package com.calroto.transport.thrift.sync;

public enum StreamType {
    CONVERSATION
}

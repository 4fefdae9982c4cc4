/*
 * Content part model whose fields go on the wire as ids 1 to 5 in register order; getValue hands
 * out a copy of the inline bytes.
 */
package com.calroto.transport.thrift.sync;

import com.calroto.transport.thrift.ThriftStruct;

import java.nio.ByteBuffer;

/**
 * One content part: its mime type and either the bytes inline or the url of uploaded content,
 * with its size and the time (ms) the url stops being valid.
 */
public class Content extends ThriftStruct<Content> {
    static {
        register(Content.class, "type", "value", "url", "size", "accessExpiration");
    }

    public String type;
    public ByteBuffer value;
    public String url;
    public Long size;
    public Long accessExpiration;

    public Content() {
    }

    public Content(String type, byte[] value) {
        this.type = type;
        // ByteBuffer.wrap shares the caller's array, so later changes to that array show up in
        // value.
        this.value = value == null ? null : ByteBuffer.wrap(value);
    }

    public byte[] getValue() {
        return bytes(value);
    }
}

/*
 * Holds two final fields and has no getters. toString prints both, as ErroredArg{streamId=...,
 * sequence=7}.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import java.util.UUID;

/**
 * The stream and sequence of an event that could not be fetched.
 */
public final class GetEventsTask$ErroredArg {
    private final UUID streamId;
    private final Integer sequence;

    public GetEventsTask$ErroredArg(UUID streamId, Integer sequence) {
        this.streamId = streamId;
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "ErroredArg{streamId=" + streamId + ", sequence=" + sequence + '}';
    }
}

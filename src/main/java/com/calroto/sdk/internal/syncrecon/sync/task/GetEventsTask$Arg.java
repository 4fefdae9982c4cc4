/*
 * Holds the input of one event fetch batch: the number of requests to wait for and, per stream
 * UUID, the sequence numbers to fetch.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GetEventsTask$Arg
{

    private final int count;

    private final Map<UUID, List<Integer>> streamSeqs;

    public GetEventsTask$Arg(int count, Map<UUID, List<Integer>> streamSeqs)
    {
        this.count = count;
        this.streamSeqs = streamSeqs;
    }

    public final Map<UUID, List<Integer>> getStreamSeqs()
    {
        return streamSeqs;
    }

    public final int getCount()
    {
        return count;
    }

    /**
     * Prints only the sequence map; the count is left out.
     */
    public final String toString()
    {
        return (new StringBuilder("Arg{mStreamSeqs=")).append(streamSeqs).append('}').toString();
    }
}

/*
 * Handles the answer to one event fetch. On success it stamps the event with the stream UUID,
 * fills in a missing client sequence (0) and sequence (the fetch position), and adds the event to
 * the shared queue. On failure it records a TaskError carrying the UUID and position. Both
 * handlers count down the shared latch in a finally block, so a waiter on the latch is released
 * even if a step throws.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import com.calroto.tasks.task.TaskError;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.SyncClient.Callback;
import com.calroto.transport.events.TransportException;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Collects the events fetched for a GetEventsTask and reports failed fetches back to the task.
 */
final class GetEventsCallback implements Callback {

    final GetEventsTask task;
    final UUID uuid;
    /**
     * Used as the event's sequence only when the server's record has none; also identifies the
     * failed fetch in errors.
     */
    final Integer position;
    final ConcurrentLinkedQueue queue;
    final CountDownLatch latch;

    GetEventsCallback(GetEventsTask task, UUID uuid, Integer position,
                      ConcurrentLinkedQueue queue, CountDownLatch latch) {
        this.task = task;
        this.uuid = uuid;
        this.position = position;
        this.queue = queue;
        this.latch = latch;
    }

    @Override
    public final void onSuccess(Object result) {
        EventRecord event = (EventRecord) result;
        try {
            event.setStreamId(uuid);
            // A missing client sequence defaults to 0, while a sequence already sent by the server
            // is never overwritten.
            if (!event.hasClientSequence()) {
                event.setClientSequence(0);
            }
            if (!event.hasSequence()) {
                event.setSequence(position);
            }
            queue.add(event);
        } finally {
            latch.countDown();
        }
    }

    @Override
    public final void onFailure(TransportException exception) {
        try {
            task.addError(new TaskError(task, new GetEventsTask$ErroredArg(uuid, position), exception.getMessage(),
                    exception));
        } finally {
            latch.countDown();
        }
    }
}

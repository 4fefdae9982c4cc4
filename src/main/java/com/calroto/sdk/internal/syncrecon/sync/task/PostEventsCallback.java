/*
 * Copies the server's answer onto the locally held event and persists it, or records why the post
 * failed. On success the server's sequence, timestamp and preceding sequence replace local values
 * only where the answer has them. The event is then updated and marked posted when persistence
 * exists and the event is not ephemeral, and it is appended to the shared results list. A failure
 * is recorded as a TaskError according to its severity. Both handlers count down the latch in
 * finally, which PostEventsTask waits on.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.tasks.task.TaskError;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.SyncClient.Callback;
import com.calroto.transport.events.TransportException;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

/**
 * Handles the server's answer to posting a single event for a PostEventsTask.
 */
final class PostEventsCallback implements Callback {

    final PostEventsTask task;
    final EventRecord event;
    final LinkedList events;
    final CountDownLatch latch;

    PostEventsCallback(PostEventsTask task, EventRecord event, LinkedList events, CountDownLatch latch) {
        this.task = task;
        this.event = event;
        this.events = events;
        this.latch = latch;
    }

    @Override
    public final void onSuccess(Object result) {
        EventRecord result2 = (EventRecord) result;
        try {
            if (result2.hasSequence()) {
                event.setSequence(result2.sequence);
            }
            if (result2.hasTimestamp()) {
                event.timestamp = result2.timestamp;
            }
            if (result2.hasPrecedingSequence()) {
                event.setPrecedingSequence(result2.precedingSequence);
            }
            // Without persistence, or for ephemeral events, nothing is stored, but the event still
            // counts as posted and joins the results.
            if (task.persistence != null && !event.ephemeral) {
                task.persistence.updateEvent(event);
                task.persistence.markEventsPosted(Arrays.asList(event));
            }
            // Reached only if persistence did not throw; on a LayerException the event is left out
            // of the results and reported as an error instead.
            events.add(event);
        } catch(LayerException e) {
            task.addError(new TaskError(task, event, e.getMessage(), e));
        } finally {
            latch.countDown();
        }
    }

    @Override
    public final void onFailure(TransportException exception) {
        try {
            // The four listed severities record an error; any other severity records nothing but
            // still counts down the latch.
            switch (exception.getSeverity()) {
                case RETRYABLE_RECERTIFIABLE:
                case RETRYABLE_CHALLENGE:
                case RETRYABLE_UNKNOWN:
                    task.addError(new TaskError(task, event, exception.getMessage(), exception));
                    break;
                case UNRECOVERABLE:
                    if (task.persistence != null) {
                        try {
                            // An unrecoverable post drops the local copy; a failed delete is
                            // logged and swallowed so the error below is still recorded.
                            task.persistence.deleteEvent(event.getDatabaseId());
                        } catch (Exception e) {
                            Log.e(PostEventsTask.TAG, "Exception", e);
                        }
                    }
                    task.addError(new TaskError(task, event, exception.getMessage(), exception));
                    break;
            }
        } finally {
            latch.countDown();
        }
    }
}

/*
 * Posts a batch of events concurrently and blocks until each has been answered. Each event is
 * posted to its own stream with a PostEventsCallback that shares one results list and one latch
 * sized to the batch. The callbacks fill the results and errors, and performTask returns the
 * events whose post succeeded. It runs only after PriorityDependentTask has set the thread
 * priority.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.tasks.task.TaskError;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.SyncClient;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Posts each event record through the sync client and waits until every post has been answered.
 */
public class PostEventsTask extends PriorityDependentTask<List<EventRecord>, Iterable<EventRecord>> {

    static final Log.Tag TAG = Log.tag(PostEventsTask.class);
    private final SyncClient transport;
    /**
     * Read directly by PostEventsCallback; may be null, in which case callbacks skip all local
     * storage.
     */
    final SyncMaster.Persistence persistence;

    public PostEventsTask(SyncClient transport, SyncMaster.Persistence persistence, List<EventRecord> eventRecords, int priority) {
        super(eventRecords, priority);
        this.transport = transport;
        this.persistence = persistence;
    }

    @Override
    protected final Iterable<EventRecord> performTask(List<EventRecord> arg, int priority) throws InterruptedException {
        return postEvents(arg);
    }

    private Iterable<EventRecord> postEvents(List<EventRecord> events) throws InterruptedException {
        LinkedList<EventRecord> results = new LinkedList<>();
        // One count per event; for an empty list the count is 0, so await returns at once with an
        // empty result.
        CountDownLatch latch = new CountDownLatch(events.size());
        for (EventRecord event : events) {
            PostEventsCallback callback = new PostEventsCallback(this, event, results, latch);
            try {
                transport.postEvent(event.getStreamId(), event, callback);
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
                addError(new TaskError(this, event, e.getMessage(), e));
                // A post that throws before answering counts down here in place of its callback,
                // so the latch can still reach zero.
                latch.countDown();
            }
        }
        // Blocks the task's thread until every event is accounted for, whether it succeeded,
        // failed or threw.
        latch.await();
        return results;
    }
}

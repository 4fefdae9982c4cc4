/*
 * Fetches a batch of events by issuing one request per stream and sequence pair, then blocks on a
 * latch sized by the argument's count before saving the collected events. Each request gets a
 * callback holding the shared latch and the concurrent queue, which can be filled from other
 * threads. The collected events are saved in one call and returned. A save failure yields null.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import com.calroto.tasks.task.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.SyncClient;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public class GetEventsTask extends PriorityDependentTask<GetEventsTask$Arg, Iterable<EventRecord>> {

    private final SyncClient client;
    private final SyncMaster.Persistence persistence;

    public GetEventsTask(SyncClient client, SyncMaster.Persistence persistence, int priority, GetEventsTask$Arg arg) {
        super(arg, priority);
        this.client = client;
        this.persistence = persistence;
    }

    @Override
    protected final Iterable<EventRecord> performTask(GetEventsTask$Arg arg, int attempts) throws InterruptedException {
        final int count = arg.getCount();
        final Map<UUID, List<Integer>> streamSeqs = arg.getStreamSeqs();

        // await below returns only after count countdowns. For example, {A:[1,2], B:[5]} issues
        // three requests, matching a count of 3.
        CountDownLatch latch = new CountDownLatch(count);
        ConcurrentLinkedQueue<EventRecord> receivedEvents = new ConcurrentLinkedQueue<EventRecord>();

        Iterator<Entry<UUID, List<Integer>>> itStreamSeqs = streamSeqs.entrySet().iterator();
        while (itStreamSeqs.hasNext()) {
            Entry<UUID, List<Integer>> entry = itStreamSeqs.next();
            UUID streamUuid = entry.getKey();
            Iterator<Integer> itSequences = entry.getValue().iterator();
            while (itSequences.hasNext()) {
                Integer sequence = itSequences.next();
                GetEventsCallback callback = new GetEventsCallback(this,
                        streamUuid,
                        sequence,
                        receivedEvents,
                        latch);
                try {
                    client.requestEvent(streamUuid, sequence, callback);
                } catch (Exception ex) {
                    reportError(new TaskError(this,
                            new GetEventsTask$ErroredArg(streamUuid, sequence),
                            ex.getMessage(),
                            ex));
                    latch.countDown();
                }
            }
        }
        latch.await(); // Waits until every request has counted down
        // Persist everything to the DB
        try {
            persistence.saveEvents(receivedEvents);
        } catch (LayerException ex) {
            // A save failure is reported with a null argument because it covers the whole batch.
            reportError(new TaskError(this, null, ex.getMessage(), ex));
            return null;
        }
        return receivedEvents;
    }
}

/*
 * Posts pending membership events on their own. Of the events persistence lists to post, only
 * those with a stream id and of type MEMBER_ADDED or MEMBER_REMOVED are kept. All kept events go
 * to one PostEventsTask. If the master then holds no tasks it sets state 3 and returns false;
 * otherwise each task in state 1 is submitted and true is returned. Tasks that later report code 1
 * are resubmitted.
 */
package com.calroto.sdk.internal.syncrecon.sync.taskmaster;

import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.syncrecon.sync.task.PostEventsTask;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.SyncClient;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class PostMembershipEventsTaskMaster extends PriorityTaskMaster {

    private final SyncMaster.Persistence persistence;
    private final SyncClient transport;

    public PostMembershipEventsTaskMaster(TaskQueue taskQueue,
                                          SyncMaster.Persistence persistence,
                                          SyncClient transport, int priority) {
        super(taskQueue, priority);
        this.persistence = persistence;
        this.transport = transport;
    }

    @Override
    public final boolean runTasks(int priority) {
        List<EventRecord> eventRecords = persistence.getEventsToPost();
        List<EventRecord> membershipEventRecords = new LinkedList<>();
        for (EventRecord eventRecord : eventRecords) {
            UUID streamId = eventRecord.getStreamId();
            // Events without a stream id cannot be posted to a stream, so they are skipped and
            // stay pending.
            if (streamId == null) {
                continue;
            }
            // For example pending [member added in A, another type in A, member removed with no
            // stream] keeps only the first.
            switch (eventRecord.type) {
                case MEMBER_ADDED:
                case MEMBER_REMOVED:
                    membershipEventRecords.add(eventRecord);
                    break;
            }
        }
        // Empties the list from persistence once the matching events have been copied; the
        // filtered list is separate and unaffected.
        eventRecords.clear();

        // With no membership events no task is added, and the outcome depends only on tasks
        // already held.
        if (membershipEventRecords.isEmpty()) {
            // no-op
        } else {
            // One task posts all membership events
            PostEventsTask task = new PostEventsTask(transport,
                                                     persistence,
                                                     membershipEventRecords,
                                                     priority);
            addTasks(new Task[]{task.toTask()});
        }

        if (getTasks().isEmpty()) {
            setState(3);
            return false;
        } else {
            for (Task task : getTasks()) {
                if (task.getState() == 1) {
                    submitTask(task);
                }
            }
            return true;
        }
    }

    @Override
    protected final void onTaskStateChanged(Task task, int code) {
        if (code == 1) {
            submitTask(task);
        }
    }
}

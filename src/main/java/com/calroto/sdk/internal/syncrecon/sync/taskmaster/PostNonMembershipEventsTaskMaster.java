/*
 * Posts every pending event that is not a membership change, the counterpart of
 * PostMembershipEventsTaskMaster. Events lacking a stream id and events of type MEMBER_ADDED or
 * MEMBER_REMOVED are skipped; all others go into a single PostEventsTask. If the master then holds
 * no tasks it sets state 3 and returns false; otherwise it submits each task in state 1 and
 * returns true. Tasks that later report code 1 are resubmitted.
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

/**
 * Posts all pending non-membership event records to the server.
 */
public class PostNonMembershipEventsTaskMaster extends PriorityTaskMaster {

    private final SyncMaster.Persistence persistence;
    private final SyncClient transport;

    public PostNonMembershipEventsTaskMaster(TaskQueue taskQueue,
                                             SyncMaster.Persistence persistence,
                                             SyncClient transport, int priority) {
        super(taskQueue, priority);
        this.persistence = persistence;
        this.transport = transport;
    }

    @Override
    public final boolean runTasks(int priority) {
        List<EventRecord> eventRecords = persistence.getEventsToPost();
        List<EventRecord> nonMembershipEventRecords = new LinkedList<>();
        for (EventRecord eventRecord : eventRecords) {
            UUID streamId = eventRecord.getStreamId();
            // Events without a stream id have no stream to post to and remain pending.
            if (streamId == null) {
                continue;
            }
            // Membership types break out of the switch unadded; the default branch keeps every
            // other type. For example [member removed in A, another type in A, another type in B]
            // keeps the last two.
            switch (eventRecord.type) {
                case MEMBER_ADDED:
                case MEMBER_REMOVED:
                    break;
                default:
                    nonMembershipEventRecords.add(eventRecord);

            }
        }
        // The persistence list is emptied after filtering; the kept events live in their own list.
        eventRecords.clear();

        // If only membership events were pending, no task is added here.
        if (nonMembershipEventRecords.isEmpty()) {
            // no-op
        } else {
            // One task posts all non-membership events
            PostEventsTask task = new PostEventsTask(transport,
                                                     persistence,
                                                     nonMembershipEventRecords,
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

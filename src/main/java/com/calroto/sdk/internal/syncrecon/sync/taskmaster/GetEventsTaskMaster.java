/*
 * Fetches every pending event, across all streams, with a single GetEventsTask. The shared map
 * from stream UUID to event positions is passed whole to the task together with the total position
 * count. With no pending positions no task is added. The master then sets state 3 and returns
 * false if it holds no tasks, or else submits each task in state 1 and returns true. Tasks
 * reporting code 1 later are resubmitted.
 */
package com.calroto.sdk.internal.syncrecon.sync.taskmaster;

import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.syncrecon.sync.task.GetEventsTask;
import com.calroto.sdk.internal.syncrecon.sync.task.GetEventsTask$Arg;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.transport.events.SyncClient;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GetEventsTaskMaster extends PriorityTaskMaster {

    private final SyncMaster.Persistence persistence;
    private final SyncClient transport;
    /**
     * Held by reference, not copied, so the count in runTasks reflects the map's contents at call
     * time.
     */
    private final Map<UUID, List<Integer>> pendingEventIds;

    public GetEventsTaskMaster(TaskQueue taskQueue,
                               SyncMaster.Persistence persistence,
                               SyncClient transport,
                               Map<UUID, List<Integer>> pendingEventIds,
                               int priority) {
        super(taskQueue, priority);
        this.persistence = persistence;
        this.transport = transport;
        this.pendingEventIds = pendingEventIds;
    }

    @Override
    public final boolean runTasks(int priority) {
        int size = 0;
        for (List<Integer> eventIds : pendingEventIds.values()) {
            // For example {A: [1, 2], B: [5]} gives size 3 and one task built with
            // GetEventsTask$Arg(3, map).
            size += eventIds.size();
        }

        // A map with no entries, or only empty lists, adds no task.
        if (size != 0) {
            GetEventsTask getEventsTask = new GetEventsTask(transport,
                                                            persistence,
                                                            priority,
                                                            new GetEventsTask$Arg(size, pendingEventIds));
            addTasks(new Task[]{getEventsTask.toTask()});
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

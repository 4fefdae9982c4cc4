/*
 * Schedules one GetStreamMetadataTask for each stream record in the given map, passing the record
 * with its Long timestamp. An empty map ends the run immediately with state 3 and false, without
 * consulting existing tasks. Otherwise every entry becomes a task, and each task in state 1 is
 * submitted before the method returns true. Later state changes with code 1 resubmit that task, so
 * retries are driven by the tasks themselves.
 */
package com.calroto.sdk.internal.syncrecon.sync.taskmaster;

import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.syncrecon.sync.task.GetStreamMetadataTask;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;

import java.util.Map;

/**
 * Goes through the given stream records and queues a task for each to retrieve its
 * metadata from the server.
 */
public class GetStreamMetadataTaskMaster extends PriorityTaskMaster {

    private final SyncMaster.Persistence persistence;
    private final SyncClient transport;
    /**
     * Each record's value is handed unchanged to its task; the master never reads or alters it.
     */
    private final Map<StreamRecord, Long> streamTimestamps;

    public GetStreamMetadataTaskMaster(TaskQueue taskQueue,
                                       SyncMaster.Persistence persistence,
                                       SyncClient transport,
                                       Map<StreamRecord, Long> streamTimestamps,
                                       int priority) {
        super(taskQueue, priority);
        this.persistence = persistence;
        this.transport = transport;
        this.streamTimestamps = streamTimestamps;
    }

    @Override
    public final boolean runTasks(int priority) {
        // Returns before any task is added, even if the master already holds tasks from an earlier
        // run.
        if (streamTimestamps.isEmpty()) {
            setState(3);
            return false;
        } else {
            // For example a map with two records yields two tasks, both submitted below if their
            // state is 1.
            for (Map.Entry<StreamRecord, Long> entry : streamTimestamps.entrySet()) {
                addTasks(new Task[]{new GetStreamMetadataTask(entry.getKey(),
                                            entry.getValue(),
                                            transport,
                                            persistence,
                                            priority).toTask()});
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
    }

    @Override
    protected final void onTaskStateChanged(Task task, int code) {
        if (code == 1) {
            submitTask(task);
        }
    }
}

/*
 * Turns the streams that persistence lists as still to create into CreateStreamTasks, one per
 * stream, added to this master. If the master then holds no tasks it sets state 3 and reports
 * false. Otherwise it submits each task in state 1 and reports true. Any task that later reports
 * code 1 is submitted again, so these tasks can be resubmitted without rerunning the master.
 */
package com.calroto.sdk.internal.syncrecon.sync.taskmaster;

import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.syncrecon.sync.task.CreateStreamTask;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;

import java.util.List;

/**
 * Queues a task for each stream record that still has to be created on the server.
 */
public class CreateStreamsTaskMaster extends PriorityTaskMaster {

    private final SyncMaster.Persistence persistence;
    private final SyncClient transport;

    public CreateStreamsTaskMaster(TaskQueue taskQueue,
                                   SyncMaster.Persistence persistence,
                                   SyncClient transport, int priority) {
        super(taskQueue, priority);
        this.persistence = persistence;
        this.transport = transport;
    }

    @Override
    public final boolean runTasks(int priority) {
        // An empty list adds no tasks, leading to state 3 below unless the master already holds
        // tasks.
        List<StreamRecord> streamRecordList = persistence.getStreamsToCreate();
        for (StreamRecord streamRecord : streamRecordList) {
            addTasks(new Task[]{new CreateStreamTask(transport,
                                   persistence,
                                   streamRecord, priority).toTask()});
        }
        // Checks the master's own task list, not the fetched records, so tasks added on earlier
        // runs also count.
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

/*
 * Deletes pending streams, on the server where possible. Each stream that persistence lists for
 * deletion is checked. If it has no stream UUID, only its local row is removed at once. Otherwise
 * a DeleteStreamTask is added. If the master then holds no tasks it sets state 3 and returns
 * false; otherwise it submits each task in state 1 and returns true. Tasks that later report code
 * 1 are submitted again.
 */
package com.calroto.sdk.internal.syncrecon.sync.taskmaster;

import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.syncrecon.sync.task.DeleteStreamTask;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;

import java.util.List;

/**
 * Goes through the stream records pending deletion and queues a task for each to delete it
 * from the server; records without a stream UUID are only deleted locally.
 */
public class DeleteStreamsTaskMaster extends PriorityTaskMaster {

    private final SyncMaster.Persistence persistence;
    private final SyncClient transport;

    public DeleteStreamsTaskMaster(TaskQueue taskQueue,
                                   SyncMaster.Persistence persistence,
                                   SyncClient transport, int priority) {
        super(taskQueue, priority);
        this.persistence = persistence;
        this.transport = transport;
    }

    @Override
    public final boolean runTasks(int priority) {
        List<StreamRecord> streamRecordList = persistence.getStreamsToDelete();
        for (StreamRecord streamRecord : streamRecordList) {
            // No UUID means there is nothing to address on the server, so no task is queued for
            // this record.
            if (streamRecord.getStreamUuid() == null) {
                persistence.deleteStream(streamRecord.getDatabaseId());
                continue;
            }

            addTasks(new Task[]{new DeleteStreamTask(transport, persistence, streamRecord, priority).toTask()});
        }
        // When every pending record lacked a UUID, all work was done locally and the master
        // finishes with state 3.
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

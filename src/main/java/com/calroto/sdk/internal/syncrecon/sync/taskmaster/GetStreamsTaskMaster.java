/*
 * Fetches the stream list for one identifier through a single GetStreamsTask and keeps its result.
 * runTasks always adds and submits a new task and returns true, with no state check. The stream
 * list is taken from the task when it reports code 3 or 4, and a code 1 report resubmits it.
 * Callers read the list through getStreams once the task has reported.
 */
package com.calroto.sdk.internal.syncrecon.sync.taskmaster;

import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.syncrecon.sync.task.GetStreamsTask;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;

import java.util.List;

/**
 * Runs a single GetStreamsTask and keeps the stream records it returns.
 */
public class GetStreamsTaskMaster extends PriorityTaskMaster {
    private final String identifier;

    /**
     * Returns null until the task has reported code 3 or 4.
     */
    public final List<StreamRecord> getStreams() {
        return streams;
    }

    private final SyncMaster.Persistence persistence;
    private final SyncClient transport;
    private List<StreamRecord> streams;

    public GetStreamsTaskMaster(String identifier, TaskQueue taskQueue,
                                SyncMaster.Persistence persistence,
                                SyncClient transport, int priority) {
        super(taskQueue, priority);
        this.identifier = identifier;
        this.persistence = persistence;
        this.transport = transport;
    }

    @Override
    public final boolean runTasks(int priority) {
        GetStreamsTask task = new GetStreamsTask(identifier, transport,
                                                 persistence,
                                                 priority);
        addTasks(new Task[]{task.toTask()});
        // Submitted directly, unlike other masters that submit only tasks in state 1.
        submitTask(task);
        return true;
    }

    @Override
    protected final void onTaskStateChanged(Task task, int code) {
        switch (code) {
            case 1:
                submitTask(task);
                break;
            case 3:
            case 4:
                // Only the first reported result is kept; later code 3 or 4 reports leave it
                // unchanged.
                if (streams == null) {
                    streams = (List<StreamRecord>) ((GetStreamsTask) task).getResults();
                }
                break;
        }
    }
}

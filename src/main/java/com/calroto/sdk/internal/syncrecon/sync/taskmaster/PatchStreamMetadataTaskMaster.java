/*
 * Patches the metadata of streams that have pending remote keyed values. The values are grouped by
 * their stream, found by object id. A PatchStreamMetadataTask is then queued for each stream whose
 * metadata keys include this master's key. Each task receives the stream, its values and an
 * updated-since time derived from the stream's timestamp. No pending values, or no matching
 * stream, ends the run with state 3 and false. Otherwise each task in state 1 is submitted and
 * true is returned.
 */
package com.calroto.sdk.internal.syncrecon.sync.taskmaster;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.syncrecon.sync.task.PatchStreamMetadataTask;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Groups the pending remote keyed values in the database by stream and queues a task for each
 * matching stream to update its metadata on the server.
 */
public class PatchStreamMetadataTaskMaster extends PriorityTaskMaster {

    /**
     * Only streams listing this key among their metadata keys get a task; values of other streams
     * stay pending.
     */
    private final String metadataKey;
    private final SyncMaster.Persistence persistence;
    private final SyncClient transport;

    public PatchStreamMetadataTaskMaster(TaskQueue taskQueue,
                                         String metadataKey,
                                         SyncMaster.Persistence persistence,
                                         SyncClient transport, int priority) {
        super(taskQueue, priority);
        this.metadataKey = metadataKey;
        this.persistence = persistence;
        this.transport = transport;
    }

    @Override
    public final boolean runTasks(int priority) {
        List<RemoteKeyedValueImpl> remoteKeyedValueRecords = persistence.getPendingRemoteKeyedValues();
        if (remoteKeyedValueRecords.isEmpty()) {
            setState(3);
            return false;
        } else {
            Map<StreamRecord, List<RemoteKeyedValueImpl>> streamRemoteValueRecords = new HashMap<>();
            // Caches each object id's stream so several values of one object cost a single
            // persistence lookup; ids with no stream are not cached and are looked up again each
            // time.
            Map<Long, StreamRecord> streamMap = new HashMap<>();
            for (RemoteKeyedValueImpl remoteKeyedValueRecord : remoteKeyedValueRecords) {
                Long key = remoteKeyedValueRecord.getObjectId();
                StreamRecord stream = streamMap.get(key);
                if (stream == null) {
                    stream = persistence.getStreamByObjectId(key);
                    // Values whose object has no stream are skipped this run and remain pending in
                    // persistence.
                    if (stream == null) {
                        continue;
                    }
                    streamMap.put(key, stream);
                }
                // Groups values under their stream record; for example values with object ids 7, 7
                // and 9 give two groups, sized two and one.
                List<RemoteKeyedValueImpl> streamRemoteValueRecord = streamRemoteValueRecords.get(stream);
                if (streamRemoteValueRecord == null) {
                    streamRemoteValueRecord = new LinkedList<>();
                    streamRemoteValueRecords.put(stream, streamRemoteValueRecord);
                }
                streamRemoteValueRecord.add(remoteKeyedValueRecord);
            }
            for (Map.Entry<StreamRecord, List<RemoteKeyedValueImpl>> entry : streamRemoteValueRecords.entrySet()) {
                StreamRecord streamRecord = entry.getKey();
                // A stream with null metadata keys never matches, so its values are not patched.
                if (streamRecord.metadataKeys != null && streamRecord.metadataKeys.contains(metadataKey)) {
                    Long updatedSinceTimeMs = null;
                    if (streamRecord.hasTimestamp()) {
                        // For a stream timestamp of 5000 and an offset of 1000 this gives 4000;
                        // without a timestamp the task gets null.
                        updatedSinceTimeMs = streamRecord.timestamp - SyncMaster.TIMESTAMP_OFFSET;
                    }

                    addTasks(new Task[]{new PatchStreamMetadataTask(entry.getKey(),
                                                  entry.getValue(),
                                                  updatedSinceTimeMs,
                                                  transport,
                                                  persistence,
                                                  priority).toTask()});
                }
            }


            // Also reached when values were pending but no stream matched the key, so the master
            // ends without patching anything.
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
    protected final void onTaskStateChanged(Task taskQueue, int code) {
        if (code == 1) {
            submitTask(taskQueue);
        }
    }
}

/*
 * Deletes a stream on the server by its UUID and, only after that succeeds, marks the local record
 * deleted with the current time. Any transport or persistence failure is reported and the task
 * returns null. On success it returns the same local record it was given.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import com.calroto.tasks.task.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.events.TransportException;

import java.util.Date;

import org.json.JSONException;

public class DeleteStreamTask extends PriorityDependentTask<StreamRecord, StreamRecord> {

    private final SyncClient client;
    private final SyncMaster.Persistence persistence;

    public DeleteStreamTask(SyncClient client, SyncMaster.Persistence persistence, StreamRecord arg, int priority) {
        super(arg, priority);
        this.client = client;
        this.persistence = persistence;
    }

    @Override
    protected final StreamRecord performTask(StreamRecord localStream, int attempts) throws JSONException {
        try {
            // The remote delete goes first, so a failed request leaves the local record untouched.
            client.deleteStream(localStream.getStreamUuid());
        } catch (TransportException ex) {
            reportError(new TaskError(this, localStream, ex.getMessage(), ex));
            return null;
        }

        // Mark deleted in the database
        try {
            persistence.markStreamDeleted(localStream, new Date());
        } catch (LayerException ex) {
            reportError(new TaskError(this, localStream, ex.getMessage(), ex));
            return null;
        }

        return localStream;
    }
}

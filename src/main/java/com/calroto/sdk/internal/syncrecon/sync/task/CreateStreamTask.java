/*
 * Sends a locally created stream to the server through the sync client, then saves the server's
 * copy under the local database id. Transport and persistence failures are reported as task errors
 * and produce a null result instead of propagating.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import com.calroto.tasks.task.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.events.TransportException;

import org.json.JSONException;

public class CreateStreamTask extends PriorityDependentTask<StreamRecord, StreamRecord> {

    private final SyncClient client;
    private final SyncMaster.Persistence persistence;

    public CreateStreamTask(SyncClient client, SyncMaster.Persistence persistence, StreamRecord arg, int priority) {
        super(arg, priority);
        this.client = client;
        this.persistence = persistence;
    }

    @Override
    protected final StreamRecord performTask(StreamRecord localStream, int attempts) throws JSONException {
        StreamRecord remoteStream = null;
        try {
            remoteStream = client.createStream(localStream);
        } catch (TransportException ex) {
            // Only an unrecoverable transport failure discards the local stream. Other severities
            // keep it, and every failure is reported.
            switch (ex.getSeverity()) {
                case UNRECOVERABLE:
                    persistence.discardStream(localStream.getDatabaseId());
                    break;
            }
            reportError(new TaskError(this, localStream, ex.getMessage(), ex));
        }

        // A null here means either the create call threw or the client returned nothing.
        if (remoteStream == null) {
            return null;
        } else { // Got remote
            // Carrying the local database id over ties the saved server record to the local row.
            remoteStream.setDatabaseId(localStream.getDatabaseId());
        }

        // Save to database
        StreamRecord mergedStream = null;
        try {
            // A mergeable record returns the merge result when there is one. A null merge result
            // falls through, and the server record itself is returned.
            if (remoteStream.mergeable) {
                mergedStream = persistence.insertOrMergeStream(remoteStream, true);
                if (mergedStream != null) {
                    return mergedStream;
                }
            } else {
                persistence.insertStream(remoteStream);
            }
            mergedStream = remoteStream;
        } catch (LayerException ex) {
            reportError(new TaskError(this, localStream, ex.getMessage(), ex));
        }
        return mergedStream;
    }
}

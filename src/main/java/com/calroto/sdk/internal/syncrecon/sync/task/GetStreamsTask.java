package com.calroto.sdk.internal.syncrecon.sync.task;

import com.calroto.tasks.task.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reconciles local streams with the server's full list and returns that list. Locals missing
 * remotely are marked deleted, and remotes are inserted or merged.
 */
public class GetStreamsTask extends PriorityDependentTask<Void, List<StreamRecord>> {

    private final String appId;
    private final SyncClient client;
    private final SyncMaster.Persistence persistence;

    public GetStreamsTask(String appId, SyncClient client, SyncMaster.Persistence persistence, int priority) {
        super(null, priority);
        this.appId = appId;
        this.client = client;
        this.persistence = persistence;
    }

    @Override
    protected final List<StreamRecord> performTask(Void arg, int attempts) {
// Fetch remote streams
        List<StreamRecord> remoteStreams;
        try {
            remoteStreams = client.fetchStreams();
        } catch (Exception ex) {
            reportError(new TaskError(this, arg, ex.getMessage(), ex));
            return null;
        }

        try {
            // Get local streams
            List<StreamRecord> localStreams = persistence.getStreams();

            // HashMap localsByUuid - to quickly check if local stream exists
            Map<UUID, StreamRecord> localsByUuid = new HashMap<UUID, StreamRecord>();
            for (StreamRecord local : localStreams) {
                // A local without a stream UUID cannot be matched to any remote.
                if (local.getStreamUuid() != null) { // For tracked streams
                    localsByUuid.put(local.getStreamUuid(), local);
                }
            }

            // HashMap remotesByUuid - to quickly check if a remote stream exists
            Map<UUID, StreamRecord> remotesByUuid = new HashMap<UUID, StreamRecord>();
            for (StreamRecord remote : remoteStreams) {
                // If the server lists a UUID twice, the later record wins.
                remotesByUuid.put(remote.getStreamUuid(), remote);
            }

            // Delete any locals that do not exist remotely
            for (StreamRecord local : localStreams) {
                // Deletion is decided before any remote is processed.
                if (!remotesByUuid.containsKey(local.getStreamUuid())) {
                    persistence.markStreamDeleted(local, new Date());
                }
            }

            // Process remotes
            List<StreamRecord> needToCreateLocals = new LinkedList<StreamRecord>();
            for (StreamRecord remote : remoteStreams) {
                StreamRecord local = localsByUuid.get(remote.getStreamUuid());
                // Only remotes with an ACL get the appId claim. Every other remote has
                // its claims replaced with an empty set.
                if (remote.hasAcl()) {
                    // Add appId as a stream claim
                    if (remote.claims == null) {
                        remote.claims = new HashSet<String>();
                    }
                    remote.claims.add(appId);

                    // If we don't have a stream record locally then create it
                    // Otherwise merge the 2 records together
                    if (local == null) {
                        // New streams with claims are created only after every remote has been
                        // handled.
                        needToCreateLocals.add(remote);
                    } else {
                        mergeStream(local, remote);
                    }
                } else {
                    // Otherwise the stream carries no claims
                    remote.claims = new HashSet<String>();

                    // If we don't have a stream record locally then create it
                    // Otherwise merge the 2 records together
                    if (local == null) {
                        saveStream(remote);
                    } else {
                        mergeStream(local, remote);
                    }
                }
            }

            // Create all new streams
            for (StreamRecord toCreate : needToCreateLocals) {
                saveStream(toCreate);
            }
        } catch (LayerException ex) {
            reportError(new TaskError(this, arg, ex.getMessage(), ex));
            return null;
        }
        return remoteStreams;
    }

    /**
     * Non-mergeable streams use a plain insert; mergeable ones go through insert-or-merge.
     */
    private void saveStream(StreamRecord stream) {
        if (!stream.mergeable) {
            persistence.insertStream(stream);
        } else {
            persistence.insertOrMergeStream(stream, true);
        }
    }

    /**
     * Writes the remote record over the local row only when something differs. Claim removals are
     * recorded even before that check.
     */
    private void mergeStream(StreamRecord local, StreamRecord remote) {
        boolean dirty = false;

        // Makes the write below target the existing local row.
        remote.setDatabaseId(local.getDatabaseId());

        // Carry the local maxSeq over to the remote record
        if (local.getMaxSequence() != null) {
            // Keeps the local max sequence so the write does not lose it.
            remote.setMaxSequence(local.getMaxSequence());
        }
        // Only a newer remote revision counts; an equal or older one alone triggers no write.
        if (remote.revision > local.revision) {
            dirty = true;
        }

        // A null remote payload never counts as a change.
        if (remote.getPayload() != null && !Arrays.equals(remote.getPayload(), local.getPayload())) {
            dirty = true;
        }

        // Claims added remotely
        for (String claim : remote.claims) {
            // Both claim sets must be non-null here; the remote set is always filled in by the
            // caller.
            if (!local.claims.contains(claim)) {
                dirty = true;
            }
        }

        // Delete existing local claims if removed remotely
        Date now = new Date();
        for (String claim : local.claims) {
            if (!remote.claims.contains(claim)) {
                persistence.markClaimDeleted(local, claim, now);
                dirty = true;
            }
        }

        if (remote.mergeable != local.mergeable) {
            dirty = true;
        }

        if (dirty) {
            if (!remote.mergeable) {
                persistence.insertStream(remote);
            } else {
                persistence.insertOrMergeStream(remote, true);
            }
        }
    }
}

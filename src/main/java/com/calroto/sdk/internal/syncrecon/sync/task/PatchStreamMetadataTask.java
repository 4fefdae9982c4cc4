/*
 * Pushes a stream's pending local metadata changes to the server, then reconciles the reply into
 * local storage. Pending keyed values are split into a patch of set values and removed keys and
 * sent with the optional sequence. On success the reply is saved as a full snapshot when there is
 * no sequence, or as a delta when there is one. Each pending entry then takes the reply's
 * timestamp as its version and is saved, and the stream is marked synced. An unrecoverable
 * transport failure deletes the pending entries; any failure is reported and returns null.
 */
package com.calroto.sdk.internal.syncrecon.sync.task;

import com.calroto.tasks.task.TaskError;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.syncrecon.sync.SyncMaster;
import com.calroto.sdk.internal.utils.MetadataUtils;
import com.calroto.sdk.internal.utils.MetadataUtils$KeyPath;
import com.calroto.sdk.internal.utils.MetadataUtils$MetadataKeyPathMap;
import com.calroto.sdk.internal.utils.MetadataUtils$MetadataString;
import com.calroto.transport.events.ErrorSeverity;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.events.TransportException;
import com.calroto.transport.thrift.sync.StreamMetadata;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PatchStreamMetadataTask extends PriorityDependentTask<Void, StreamMetadata> {

    private final SyncClient client;
    private final SyncMaster.Persistence persistence;
    private final StreamRecord stream;
    /**
     * Iterated to build the patch and again on failure or after success, so it has to yield the
     * same entries each time.
     */
    private final Iterable<RemoteKeyedValueImpl> pendingMetadata;
    /**
     * Passed to the server with the patch. It also picks how the reply is saved: null reconciles
     * it as a full snapshot, and non-null applies it as a delta.
     */
    private final Long sequence;

    public PatchStreamMetadataTask(StreamRecord stream, Iterable<RemoteKeyedValueImpl> pendingMetadata, Long sequence, SyncClient client, SyncMaster.Persistence persistence, int priority) {
        super(null, priority);
        this.stream = stream;
        this.pendingMetadata = pendingMetadata;
        this.sequence = sequence;
        this.client = client;
        this.persistence = persistence;
    }

    @Override
    protected final StreamMetadata performTask(Void arg, int attempts) {
        StreamMetadata streamMetadata = new StreamMetadata();
        for (RemoteKeyedValueImpl remoteKeyedValueImpl : pendingMetadata) {
            // Entries with a syncedAt set are sent as removed keys, and entries without one are
            // sent as values. Both collections are created lazily, so either stays null if no
            // entry needs it.
            if (remoteKeyedValueImpl.getSyncedAt() != null) {
                String keyPath = remoteKeyedValueImpl.getKey();
                if (streamMetadata.removedKeys == null) {
                    streamMetadata.removedKeys = new HashSet<String>();
                }
                streamMetadata.removedKeys.add(keyPath);
            } else {
                String keyPath = remoteKeyedValueImpl.getKey();
                String metadataString = remoteKeyedValueImpl.getValue();
                if (streamMetadata.values == null) {
                    streamMetadata.values = new HashMap<String, String>();
                }
                streamMetadata.values.put(keyPath, metadataString);
            }
        }

        // Send metadata to server
        StreamMetadata metadata;
        try {
            metadata = client.patchStreamMetadata(stream.getStreamUuid(), streamMetadata, sequence);
        } catch (Exception ex) {
            // Only an unrecoverable transport failure drops the pending rows by database id. Other
            // failures keep them.
            if (ex instanceof TransportException
                    && ((TransportException) ex).getSeverity() == ErrorSeverity.UNRECOVERABLE) {
                for (RemoteKeyedValueImpl remoteKeyedValue : pendingMetadata) {
                    persistence.deleteKeyedValue(remoteKeyedValue.getDbId());
                }
            }
            reportError(new TaskError(this, arg, ex.getMessage(), ex));
            return null;
        }

        // Save the returned metadata locally and update the pending entries
        try {
            if (sequence == null) {
                // saveMetadata also handles a null reply, by marking every local path deleted.
                saveMetadata(metadata);
            } else {
                // With a sequence, values and removed keys in the reply share its timestamp.
                Long timestamp = metadata.timestamp;
                if (metadata.hasValues()) {
                    saveMetadataMap(timestamp, metadata.values);
                }
                if (metadata.hasRemovedKeys()) {
                    saveMetadataPaths(timestamp, metadata.removedKeys);
                }
            }
            // The version falls back to the local clock only when the reply is null. For example,
            // a reply stamped 1700 gives every pending entry version 1700.
            Long version = metadata != null ? metadata.timestamp : new Date().getTime();
            for (RemoteKeyedValueImpl remoteKeyedValue : pendingMetadata) {
                // Pending entries, including removals, take the server timestamp (the local time
                // for a null reply) as their version.
                remoteKeyedValue.setValueVersion(version); // Update valueVersion with server timestamp
            }
            // Saves the pending rows with their new versions in one call, after the reply has been
            // applied.
            persistence.saveKeyedValues(pendingMetadata);

            // Record the metadata sync for the stream
            if (metadata != null) {
                // Skipped for a null reply, which carries no server timestamp.
                persistence.markStreamMetadataSynced(stream.getStreamUuid(), metadata.timestamp);
            }
        } catch (LayerException ex) {
            reportError(new TaskError(this, arg, ex.getMessage(), ex));
            return null;
        }

        return metadata;
    }

    /**
     * Reconciles a reply as a full snapshot. Local syncable paths missing from it are marked
     * deleted, then its values are saved under one timestamp.
     */
    private void saveMetadata(StreamMetadata streamMetadata) {
        MetadataUtils$MetadataKeyPathMap localMetadata =
                RemoteKeyedValueImpl.toMetadataKeyPathMap(
                        persistence.getKeyedValues(
                                RemoteKeyedValueImpl.ObjectType.STREAM,
                                stream.getDatabaseId(),
                                RemoteKeyedValueImpl.KeyType.SYNCABLE_METADATA));

        List<String> missing = new LinkedList<String>();
        Long timestamp;
        // Null metadata indicates removal of all metadata
        if (streamMetadata == null) {
            // A null reply means every local path is removed. For example, local paths a and b
            // both get marked deleted.
            for (MetadataUtils$KeyPath path : localMetadata.keySet()) {
                missing.add(path.toString());
            }
            timestamp = new Date().getTime();
        } else {
            MetadataUtils$MetadataKeyPathMap remoteMetadata = new MetadataUtils$MetadataKeyPathMap();
            // All values share the reply timestamp, or the local clock when the reply has none.
            timestamp = streamMetadata.hasTimestamp() ? streamMetadata.timestamp : new Date().getTime();
            if (streamMetadata.hasValues() && streamMetadata.values != null) {
                for (Entry<String, String> entry : streamMetadata.values.entrySet()) {
                    remoteMetadata.putPath(entry.getKey(), new MetadataUtils$MetadataString(entry.getValue(), timestamp));
                }
            }

            // Local paths with no counterpart in the rebuilt remote map are the ones to delete.
            for (MetadataUtils$KeyPath path : MetadataUtils.findMissingPaths(localMetadata, remoteMetadata)) {
                missing.add(path.toString());
            }
        }
        // Skips the deletion pass when nothing is missing.
        if (!missing.isEmpty()) {
            saveMetadataPaths(timestamp, missing);
        }
        if (streamMetadata != null && streamMetadata.hasValues()) {
            saveMetadataMap(timestamp, streamMetadata.values);
        }
    }

    /**
     * Turns each entry into a new keyed value row for this stream, with the timestamp as version
     * and no syncedAt, then saves them all in one call.
     */
    private void saveMetadataMap(Long timestamp, Map<String, String> streamMetadata) {
        List<RemoteKeyedValueImpl> metadataToPersist = new LinkedList<RemoteKeyedValueImpl>();
        for (Entry<String, String> entry : streamMetadata.entrySet()) {
            RemoteKeyedValueImpl remoteKeyedValueImpl = new RemoteKeyedValueImpl();
            remoteKeyedValueImpl.setObjectType(RemoteKeyedValueImpl.ObjectType.STREAM);
            remoteKeyedValueImpl.setObjectId(stream.getDatabaseId());
            remoteKeyedValueImpl.setKeyType(RemoteKeyedValueImpl.KeyType.SYNCABLE_METADATA);
            remoteKeyedValueImpl.setKey(entry.getKey());
            remoteKeyedValueImpl.setValue(entry.getValue());
            remoteKeyedValueImpl.setValueVersion(timestamp);
            remoteKeyedValueImpl.setSyncedAt(null);

            metadataToPersist.add(remoteKeyedValueImpl);
        }
        persistence.saveKeyedValues(metadataToPersist);
    }

    /**
     * The timestamp becomes the deletion time of every listed path.
     */
    private void saveMetadataPaths(Long timestamp, Iterable<String> paths) {
        Date syncAt = new Date(timestamp);
        for (String path : paths) {
            persistence.markKeyedValueDeleted(RemoteKeyedValueImpl.ObjectType.STREAM, stream.getDatabaseId(), path, syncAt);
        }
    }
}

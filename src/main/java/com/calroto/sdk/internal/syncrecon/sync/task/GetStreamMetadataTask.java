/*
 * Pulls a stream's metadata from the server and reconciles it into the stream's local keyed
 * values. Without a sequence, the reply is treated as a full snapshot: local paths absent from it
 * are marked deleted, and all returned values are saved. With a sequence, the reply is applied as
 * a delta of changed values and removed keys. A non-null reply then marks the stream synced at its
 * timestamp, and fetch or persistence failures are reported and yield null.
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
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.thrift.sync.StreamMetadata;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class GetStreamMetadataTask extends PriorityDependentTask<Void, StreamMetadata> {

    private final SyncClient client;
    private final SyncMaster.Persistence persistence;
    /**
     * The stream whose metadata is fetched. Its UUID addresses the server, and its database id
     * keys the local rows.
     */
    private final StreamRecord stream;
    /**
     * Chooses the branch in performTask: null reconciles against a full snapshot, and a non-null
     * value applies the reply as a delta.
     */
    private final Long streamSequence;


    public GetStreamMetadataTask(StreamRecord stream, Long streamSequence, SyncClient client, SyncMaster.Persistence persistence, int priority) {
        super(null, priority);
        this.stream = stream;
        this.streamSequence = streamSequence;
        this.client = client;
        this.persistence = persistence;
    }

    @Override
    protected final StreamMetadata performTask(Void arg, int attempts) {
        // Fetch remote stream metadata
        StreamMetadata metadata;
        try {
            metadata = client.fetchStreamMetadata(stream.getStreamUuid(), streamSequence);
        } catch (Exception ex) {
            // The argument is always null here, so errors carry no argument.
            reportError(new TaskError(this, arg, ex.getMessage(), ex));
            return null;
        }

        // Without a sequence, local keys missing remotely are treated as removed
        try {
            if (streamSequence == null) {
                // The stream's current local syncable metadata, keyed by path, is the baseline for
                // finding removals.
                MetadataUtils$MetadataKeyPathMap localMetadata =
                    RemoteKeyedValueImpl.toMetadataKeyPathMap(
                        persistence.getKeyedValues(
                            RemoteKeyedValueImpl.ObjectType.STREAM,
                            stream.getDatabaseId(),
                            RemoteKeyedValueImpl.KeyType.SYNCABLE_METADATA));

                List<String> missing = new LinkedList<String>();
                Long timestamp;
                // Null metadata indicates removal of all metadata
                if (metadata == null) {
                    for (MetadataUtils$KeyPath path : localMetadata.keySet()) {
                        missing.add(path.toString());
                    }
                    // With no reply to take a time from, removals are stamped with the local
                    // clock.
                    timestamp = new Date().getTime();
                } else {
                    MetadataUtils$MetadataKeyPathMap remoteMetadata = new MetadataUtils$MetadataKeyPathMap();
                    // Every remote value shares one timestamp, taken from the reply, or from the
                    // local clock if the reply has none.
                    timestamp = metadata.hasTimestamp() ? metadata.timestamp : new Date().getTime();
                    if (metadata.hasValues() && metadata.values != null) {
                        for (Entry<String, String> entry : metadata.values.entrySet()) {
                            remoteMetadata.putPath(entry.getKey(), new MetadataUtils$MetadataString(entry.getValue(), timestamp));
                        }
                    }

                    // Paths present locally but absent from the rebuilt remote map become
                    // removals. For example, local {a, b} against remote {a} marks b deleted.
                    for (MetadataUtils$KeyPath path : MetadataUtils.findMissingPaths(localMetadata, remoteMetadata)) {
                        missing.add(path.toString());
                    }
                }
                // Deletions are written first, then the returned values are saved with the same
                // timestamp.
                if (!missing.isEmpty()) {
                    saveMetadataPaths(timestamp, missing);
                }
                if (metadata != null && metadata.hasValues()) {
                    saveMetadataMap(timestamp, metadata.values);
                }
            } else {
                // In the delta branch, both values and removed keys take the reply's own
                // timestamp.
                Long timestamp = metadata.timestamp;
                if (metadata.hasValues()) {
                    saveMetadataMap(timestamp, metadata.values);
                }
                if (metadata.hasRemovedKeys()) {
                    saveMetadataPaths(timestamp, metadata.removedKeys);
                }
            }
            // Record the metadata sync for the stream
            if (metadata != null) {
                // Only a non-null reply marks the stream synced, and it uses the server timestamp
                // rather than any local fallback.
                persistence.markStreamMetadataSynced(stream.getStreamUuid(), metadata.timestamp);
            }
        } catch (LayerException ex) {
            reportError(new TaskError(this, arg, ex.getMessage(), ex));
            return null;
        }
        return metadata;
    }

    /**
     * Builds one keyed value row per entry, with the timestamp as its version and a null syncedAt,
     * then saves them all in a single call.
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
     * Marks each path deleted for this stream, using the timestamp as the deletion time.
     */
    private void saveMetadataPaths(Long timestamp, Iterable<String> paths) {
        Date syncAt = new Date(timestamp);
        for (String path : paths) {
            persistence.markKeyedValueDeleted(RemoteKeyedValueImpl.ObjectType.STREAM, stream.getDatabaseId(), path, syncAt);
        }
    }
}

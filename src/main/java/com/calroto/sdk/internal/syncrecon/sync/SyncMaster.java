/*
 * start runs the whole sync synchronously: runPhase executes one task master on the shared queue
 * and blocks on a latch until that master reports DONE. The phases are chained with &&, so a
 * cancelled or timed-out phase stops every later one. All masters share the contract's
 * Persistence, which carries data between phases. The streams fetched by GetStreamsTaskMaster feed
 * staleMetadata, which picks the streams whose metadata is fetched. The outbound count compares
 * pending work before and after the run.
 */
package com.calroto.sdk.internal.syncrecon.sync;

import android.os.Process;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.syncrecon.sync.taskmaster.CreateStreamsTaskMaster;
import com.calroto.sdk.internal.syncrecon.sync.taskmaster.DeleteStreamsTaskMaster;
import com.calroto.sdk.internal.syncrecon.sync.taskmaster.GetEventsTaskMaster;
import com.calroto.sdk.internal.syncrecon.sync.taskmaster.GetStreamMetadataTaskMaster;
import com.calroto.sdk.internal.syncrecon.sync.taskmaster.GetStreamsTaskMaster;
import com.calroto.sdk.internal.syncrecon.sync.taskmaster.PatchStreamMetadataTaskMaster;
import com.calroto.sdk.internal.syncrecon.sync.taskmaster.PostMembershipEventsTaskMaster;
import com.calroto.sdk.internal.syncrecon.sync.taskmaster.PostNonMembershipEventsTaskMaster;
import com.calroto.tasks.TaskMaster;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.TaskError;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.StreamRecord;
import com.calroto.transport.events.SyncClient;
import com.calroto.utils.concurrent.PausableExecutor;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one sync with the server, phase by phase on the executor: create and delete streams, post
 * membership and other events, fetch the stream list, fetch missing events, then get and patch
 * stream metadata. Each phase's tasks finish before the next starts.
 */
public class SyncMaster {
    /** Subtracted from a stream's metadata timestamp when patching, so a patch covers changes made meanwhile. */
    public static final long TIMESTAMP_OFFSET = 1000L;
    /** How long one phase may take. */
    static final long PHASE_TIMEOUT_MS = 60000L;

    public enum State {STARTED, COMPLETE}

    public interface StateListener {
        void onStateChanged(SyncMaster master, State newState);

        void onError(SyncMaster master, SyncError error);
    }

    public interface Status {
        boolean isAborted();
    }

    public interface Contract {
        Persistence getSyncMasterPersistence();

        SyncClient getSyncClient();

        /** The app id, which the sync adds as a claim to the streams it keeps. */
        String getName();

        boolean isCancelled();
    }

    public interface Results {
        /** Streams created or deleted and events posted by the run. */
        AtomicInteger getOutboundCount();
    }

    public interface Persistence {
        void deleteKeyedValue(Long id);

        void discardStream(Long id);

        List<RemoteKeyedValueImpl> getKeyedValues(RemoteKeyedValueImpl.ObjectType objectType, Long objectId, RemoteKeyedValueImpl.KeyType keyType);

        List<StreamRecord> getStreams();

        StreamRecord insertOrMergeStream(StreamRecord stream, boolean merge);

        void insertStream(StreamRecord stream);

        void markClaimDeleted(StreamRecord stream, String claim, Date date);

        void markKeyedValueDeleted(RemoteKeyedValueImpl.ObjectType objectType, Long objectId, String key, Date date);

        void markStreamDeleted(StreamRecord stream, Date date);

        void saveEvents(Iterable<EventRecord> events);

        void saveKeyedValues(Iterable<RemoteKeyedValueImpl> values);

        void deleteEvent(Long id);

        /** Removes a stream the server never had. */
        void deleteStream(Long id);

        List<EventRecord> getEventsToPost();

        List<RemoteKeyedValueImpl> getPendingRemoteKeyedValues();

        StreamRecord getStreamByObjectId(Long id);

        List<StreamRecord> getStreamsToCreate();

        List<StreamRecord> getStreamsToDelete();

        void markEventsPosted(List<EventRecord> events);

        void updateEvent(EventRecord event);

        void markStreamMetadataSynced(UUID streamId, Long timestamp);

        /** Stream id to the sequences of its events not stored yet. */
        Map<UUID, List<Integer>> getMissingEventSequences();
    }

    private final Contract contract;
    private final Results results;
    private final TaskQueue queue;
    /**
     * Written once at the end of start and read from other threads through Status, hence volatile.
     */
    private volatile boolean aborted;
    private StateListener listener;

    public SyncMaster(PausableExecutor executor, Contract contract, Results results) {
        this.contract = contract;
        this.results = results;
        // One queue on the given executor is shared by every phase's master.
        this.queue = new TaskQueue(executor);
    }

    public SyncMaster setStateListener(StateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The returned Status reads the live field, so it reflects a run that finished after the
     * Status was obtained.
     */
    public Status getStatus() {
        return new Status() {
            @Override
            public boolean isAborted() {
                return aborted;
            }
        };
    }

    /** Runs the whole sync on the calling thread; the listener hears STARTED, the errors, then COMPLETE. */
    public void start() {
        notifyState(State.STARTED);
        Persistence persistence = contract.getSyncMasterPersistence();
        SyncClient client = contract.getSyncClient();
        int priority = Process.THREAD_PRIORITY_BACKGROUND;
        // Pending work is counted before any phase runs. Example: 2 streams to create, 1 to delete
        // and 5 events to post give 8.
        int outbound = persistence.getStreamsToCreate().size() + persistence.getStreamsToDelete().size() + persistence.getEventsToPost().size();
        // Kept in a variable because its fetched streams are read later for the metadata phase.
        GetStreamsTaskMaster streams = new GetStreamsTaskMaster(contract.getName(), queue, persistence, client, priority);
        // Short-circuiting means later masters and their arguments are built only after earlier
        // phases finish. getMissingEventSequences and staleMetadata therefore see what earlier
        // phases stored.
        boolean done = runPhase(new CreateStreamsTaskMaster(queue, persistence, client, priority))
                && runPhase(new DeleteStreamsTaskMaster(queue, persistence, client, priority))
                && runPhase(new PostMembershipEventsTaskMaster(queue, persistence, client, priority))
                && runPhase(new PostNonMembershipEventsTaskMaster(queue, persistence, client, priority))
                && runPhase(streams)
                && runPhase(new GetEventsTaskMaster(queue, persistence, client, persistence.getMissingEventSequences(), priority))
                && runPhase(new GetStreamMetadataTaskMaster(queue, persistence, client, staleMetadata(persistence, streams.getStreams()), priority))
                && runPhase(new PatchStreamMetadataTaskMaster(queue, contract.getName(), persistence, client, priority));
        aborted = !done;
        // Continuing the example of 8: with 1 event and no stream creations left pending
        // afterwards, the count is 8 - 1 - 0 = 7.
        results.getOutboundCount().set(outbound - persistence.getEventsToPost().size() - persistence.getStreamsToCreate().size());
        notifyState(State.COMPLETE);
    }

    /** Local streams whose remote metadata is newer than what was synced, with their last sync time. */
    private static Map<StreamRecord, Long> staleMetadata(Persistence persistence, List<StreamRecord> remotes) {
        // LinkedHashMap keeps the order of the remote list.
        Map<StreamRecord, Long> stale = new LinkedHashMap<>();
        // When the streams phase produced no list, the metadata phase gets an empty map.
        if (remotes == null) return stale;
        Map<UUID, StreamRecord> locals = new HashMap<>();
        for (StreamRecord local : persistence.getStreams()) locals.put(local.getStreamUuid(), local);
        for (StreamRecord remote : remotes) {
            StreamRecord local = locals.get(remote.getStreamUuid());
            // Streams unknown locally, without a remote timestamp, or without metadata keys are
            // never fetched.
            if (local == null || !remote.hasTimestamp() || remote.metadataKeys == null || remote.metadataKeys.isEmpty()) continue;
            // Example: local timestamp 100 and remote 150 make the stream stale with value 100. A
            // local stream with no timestamp is stale with null.
            if (local.timestamp == null || local.timestamp < remote.timestamp) stale.put(local, local.timestamp);
        }
        return stale;
    }

    /** Runs a master's tasks and waits for them; false when the run was cancelled or timed out. */
    private boolean runPhase(TaskMaster master) {
        // Cancellation is checked only between phases, so a cancel takes effect at the next phase
        // boundary.
        if (contract.isCancelled()) return false;
        final CountDownLatch latch = new CountDownLatch(1);
        master.setListener(new TaskMaster.Listener() {
            @Override
            public void onMasterStateChanged(TaskMaster m, int state) {
                if (state == TaskMaster.DONE) latch.countDown();
            }
        });
        // When execute returns false there is nothing to wait for, and the phase counts as
        // finished.
        boolean finished = true;
        if (master.execute()) {
            try {
                // After 60 seconds the wait gives up and the phase fails. The master's tasks are
                // not stopped here.
                finished = latch.await(PHASE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interrupt.
                Thread.currentThread().interrupt();
                finished = false;
            }
        }
        // Errors are reported whether or not the phase finished. They do not by themselves fail
        // it; only completion decides the return value.
        for (TaskError error : master.getErrors()) {
            if (listener != null) listener.onError(this, new SyncError(error.getTask(), error.getCause(), error.getMessage()));
        }
        return finished;
    }

    private void notifyState(State state) {
        if (listener != null) listener.onStateChanged(this, state);
    }
}

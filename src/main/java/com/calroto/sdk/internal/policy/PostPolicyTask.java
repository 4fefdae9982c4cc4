/*
 * Sends one block or unblock for a user to the server and then marks that pending change as synced
 * in persistence. PolicySyncMaster creates one per pending change and passes the returned
 * PolicyUpdate to PolicyManager.notifyPolicyUpdate. The listed transport failures and persistence
 * failures record a TaskError and yield null.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.tasks.task.BaseTask;
import com.calroto.tasks.task.TaskError;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.events.TransportException;

import org.json.JSONException;

public class PostPolicyTask extends BaseTask {
    private static final Log.Tag tag = Log.getTag(PostPolicyTask.class);
    private final SyncClient client;
    private final SyncPersistence persistence;

    public PostPolicyTask(SyncClient client, SyncPersistence persistence, PolicyUpdate input) {
        super(input);
        this.client = client;
        this.persistence = persistence;
    }

    private PolicyUpdate postPolicy(PolicyUpdate input) throws JSONException {
        // A null user ID or block flag throws IllegalArgumentException instead of being recorded
        // as a task error.
        if (input.userId != null && input.blocked != null) {
            String userId = input.userId;
            Boolean blocked = input.blocked;
            if (userId != null && blocked != null) {
                try {
                    if (blocked) {
                        Log.d(tag, "Telling the server to block: " + userId);
                        this.client.blockUser(userId);
                    } else {
                        Log.d(tag, "Telling the server to unblock: " + userId);
                        this.client.unblockUser(userId);
                    }
                } catch (TransportException e) {
                    switch (e.getSeverity()) {
                        case RETRYABLE_RECERTIFIABLE:
                        case RETRYABLE_CHALLENGE:
                        case RETRYABLE_UNKNOWN:
                            // Retryable and unrecoverable severities are handled the same way
                            // here; neither marks the change synced, so this task does not clear
                            // the pending entry.
                            this.addError(new TaskError(this, userId, e.getMessage(), e));
                            return null;
                        case UNRECOVERABLE:
                            this.addError(new TaskError(this, userId, e.getMessage(), e));
                            return null;
                        default:
                    }
                }

                // Persistence is updated only after the server call has returned without one of
                // the listed failures.
                try {
                    if (blocked) {
                        this.persistence.markBlockSynced(userId);
                    } else {
                        this.persistence.markUnblockSynced(userId);
                    }
                } catch (LayerException e) {
                    // If the server accepted the change but persistence fails, the task still
                    // reports an error and returns null.
                    this.addError(new TaskError(this, userId, e.getMessage(), e));
                    return null;
                }

                return input;
            } else {
                throw new IllegalArgumentException("Expected valid policy but got " + userId);
            }
        } else {
            throw new IllegalArgumentException("Expected 2 arguments but got " + input.toString());
        }
    }

    @Override
    protected final Object run(Object input) throws JSONException {
        return this.postPolicy((PolicyUpdate) input);
    }
}

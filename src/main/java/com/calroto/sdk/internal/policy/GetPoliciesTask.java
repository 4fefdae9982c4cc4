/*
 * Asks the sync client for the server's blocked users and turns each user ID into a BLOCK policy;
 * PolicySyncMaster hands the resulting list to PolicyManager.applyServerPolicies.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.policy.Policy;
import com.calroto.tasks.task.BaseTask;
import com.calroto.tasks.task.TaskError;
import com.calroto.transport.events.SyncClient;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GetPoliciesTask extends BaseTask {
    private static final Log.Tag tag = Log.getTag(GetPoliciesTask.class);
    private final SyncClient client;
    private final SyncPersistence persistence;

    public GetPoliciesTask(SyncClient client, SyncPersistence persistence, Void input) {
        // The input argument is not passed on, so the base task starts with a null input.
        super(null);
        this.client = client;
        this.persistence = persistence;
    }

    private List<Policy> fetchBlockedPolicies(Void input) {
        List<Policy> output;
        // Without a client the result is null, which applyServerPolicies treats as nothing to
        // apply rather than as an empty server list.
        if (this.client == null) {
            output = null;
        } else {
            output = new LinkedList<Policy>();

            try {
                Map<String, Date> blocked = this.client.getBlockedUsers();

                if (blocked != null) {
                    // Only the map keys are used; the date values are dropped.
                    for (String userId : blocked.keySet()) {
                        Log.d(tag, "Server says to block: " + userId);
                        output.add(new PolicyImpl(Policy.PolicyType.BLOCK, userId));
                    }
                }
            } catch (Exception e) {
                // A failed fetch records an error and yields null, so a partly built list is
                // discarded.
                addError(new TaskError(this, input, e.getMessage(), e));
                output = null;
            }
        }

        return output;
    }

    @Override
    protected final Object run(Object input) {
        return this.fetchBlockedPolicies((Void) input);
    }
}

/*
 * Drives one sync pass on the policy queue: pending local blocks and unblocks each become a
 * PostPolicyTask, and a GetPoliciesTask is added to pull the server's blocks only when none are
 * pending. Finished tasks report back through onTaskStateChanged, which hands fetched policies to
 * applyServerPolicies and posted updates to notifyPolicyUpdate, so local changes are pushed before
 * server state is read.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.policy.Policy;
import com.calroto.tasks.TaskMaster;
import com.calroto.tasks.queue.TaskQueue;
import com.calroto.tasks.task.Task;
import com.calroto.transport.events.SyncClient;

import java.util.List;

public class PolicySyncMaster extends TaskMaster {
    private final SyncClient client;
    private final SyncPersistence persistence;
    private final PolicyManager manager;

    public PolicySyncMaster(TaskQueue executor, SyncClient client, SyncPersistence persistence, PolicyManager manager) {
        super(executor);
        this.client = client;
        this.persistence = persistence;
        this.manager = manager;
    }

    @Override
    protected final void onTaskStateChanged(Task task, int newState) {
        if (newState == 1) {
            // Tasks entering state 1 are submitted to the queue, the same step execute takes for
            // tasks already in that state.
            this.submitTask(task);
        } else if (task instanceof GetPoliciesTask && newState == 3) {
            // A null result from a failed fetch is passed through; applyServerPolicies ignores it.
            List<Policy> policies = (List) ((GetPoliciesTask) task).getResults();
            this.manager.applyServerPolicies(policies);
        } else if (task instanceof PostPolicyTask && newState == 3) {
            PolicyUpdate policy = (PolicyUpdate) ((PostPolicyTask) task).getResults();
            this.manager.notifyPolicyUpdate(policy);
        }

    }

    @Override
    public final boolean execute() {
        List blockSet = this.persistence.getPendingBlockedUserIds();
        List unblockSet = this.persistence.getPendingUnblockedUserIds();
        int policiesToSync;

        // With pending blocks [a, b] and unblocks [c], three PostPolicyTasks are added and no
        // fetch runs in this pass.
        if (!blockSet.isEmpty()) {
            for (policiesToSync = 0; policiesToSync < blockSet.size(); ++policiesToSync) {
                String userId = (String) blockSet.get(policiesToSync);
                PolicyUpdate newPolicy = new PolicyUpdate();
                newPolicy.userId = userId;
                newPolicy.blocked = true;
                this.addTasks(new Task[]{new PostPolicyTask(this.client, this.persistence, newPolicy).toTask()});
            }
        }

        if (!unblockSet.isEmpty()) {
            for (policiesToSync = 0; policiesToSync < unblockSet.size(); ++policiesToSync) {
                String userId = (String) unblockSet.get(policiesToSync);
                PolicyUpdate newPolicy = new PolicyUpdate();
                newPolicy.userId = userId;
                newPolicy.blocked = false;
                this.addTasks(new Task[]{new PostPolicyTask(this.client, this.persistence, newPolicy).toTask()});
            }
        }

        // The fetch is added only when nothing is pending, so server state is not pulled in a pass
        // that still has changes to post.
        if (blockSet.isEmpty() && unblockSet.isEmpty()) {
            this.addTasks(new Task[]{new GetPoliciesTask(this.client, this.persistence, null).toTask()});
        }

        int taskState;
        boolean running;
        // With no tasks the master sets state 3 and returns false; otherwise it submits tasks in
        // state 1 and returns true.
        if (this.getTasks().isEmpty()) {
            this.setState(3);
            running = false;
        } else {
            for (Task task : this.getTasks()) {
                taskState = task.getState();

                if (taskState == 1) {
                    this.submitTask(task);
                }
            }

            running = true;
        }

        return running;
    }
}

/*
 * Keeps the in-memory set of block policies, pushes local changes to the server and merges the
 * server's view back in. addPolicy and removePolicy change the set under a fair lock, queue a task
 * that records the pending change and starts a sync, and notify listeners with before-and-after
 * copies. startSync runs a PolicySyncMaster on the same queue, which either posts pending changes
 * or feeds server policies into applyServerPolicies for reconciliation.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.internal.LayerSession;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.policy.Policy;
import com.calroto.sdk.policy.Policy.PolicyType;
import com.calroto.tasks.queue.TaskQueue;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class PolicyManager {
    private static final Log.Tag tag = Log.getTag(PolicyManager.class);
    private final TaskQueue executor;
    private final ReentrantLock lock;
    private final LinkedHashSet<Policy> policies;
    private final List<PolicyManager.PolicyManagerChangeListener> listeners;
    final LayerSession session;

    public PolicyManager(LayerSession session) {
        // A single queue runs both the persistence tasks and the sync tasks; shutdown cancels,
        // drains and waits on it.
        this.executor = new TaskQueue("PolicyExecutor", 5L, TimeUnit.SECONDS);
        this.lock = new ReentrantLock(true);
        this.listeners = new LinkedList();
        PolicyManager self = this;

        try {
            Log.enter(tag);
            self.lock.lock();
            this.policies = new LinkedHashSet<Policy>();
            this.session = session;
            self.startSync();
        } finally {
            self.lock.unlock();
            Log.exit(tag);
        }

    }

    public final void addChangeListener(PolicyManager.PolicyManagerChangeListener listener) {
        // Listeners are added without taking the lock and are called on whichever thread changes
        // the set, while that thread still holds the lock.
        this.listeners.add(listener);
    }

    public final LinkedHashSet<Policy> getPolicies() {
        try {
            this.lock.lock();
            return new LinkedHashSet<Policy>(this.policies);
        } finally {
            this.lock.unlock();
        }
    }

    public final Boolean addPolicy(Policy policy) {
        Log.enter(tag);

        try {
            this.lock.lock();
            // Rejects a duplicate or a non-BLOCK policy with false and no side effects; duplicates
            // are judged by the Policy's equals and hashCode.
            if (this.policies.contains(policy) || policy.getPolicyType() != PolicyType.BLOCK) {
                return false;
            }

            List<Policy> oldpolicies = new LinkedList(this.policies);
            this.policies.add(policy);
            List<Policy> newPolicies = new LinkedList(this.policies);
            // The pending block is persisted later on the executor, while listeners are told now,
            // so they may see the new set before the block is recorded.
            this.executor.execute(new PolicyAddTask(this, policy));

            for (PolicyManagerChangeListener listener : listeners) {
                listener.onPoliciesChanged(oldpolicies, newPolicies);
            }
        } finally {
            this.lock.unlock();
        }

        Log.exit(tag);
        return true;
    }

    public final Boolean removePolicy(Policy policy) {
        Log.enter(tag);

        try {
            this.lock.lock();
            if (!this.policies.contains(policy) || policy.getPolicyType() != PolicyType.BLOCK) {
                return false;
            }

            List<Policy> oldPolicies = new LinkedList(this.policies);
            this.policies.remove(policy);
            List<Policy> newPolicies = new LinkedList(this.policies);
            this.executor.execute(new PolicyRemoveTask(this, policy));

            for (PolicyManagerChangeListener listener : listeners) {
                listener.onPoliciesChanged(oldPolicies, newPolicies);
            }
        } finally {
            this.lock.unlock();
        }

        Log.exit(tag);
        return true;
    }

    public final void cancelPending() {
        this.executor.cancelAll();
    }

    public final void shutdown() {
        // Cancels queued tasks before shutting down, then waits up to three seconds; an interrupt
        // is only logged and listeners are still cleared.
        this.executor.cancelAll();
        this.executor.shutdown();
        this.executor.purge();

        try {
            this.executor.awaitTermination(3L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.w(tag, e.getMessage());
        }

        this.listeners.clear();
    }

    private static LinkedHashSet<Policy> toPolicySet(List<String> userIds) {
        LinkedHashSet<Policy> set = new LinkedHashSet<Policy>();

        for (String userId : userIds) {
            set.add(new PolicyImpl(PolicyType.BLOCK, userId));
        }

        return set;
    }

    public static Set<String> extractUserIds(LinkedHashSet<Policy> policies) {
        LinkedHashSet<String> ids = new LinkedHashSet<String>();

        for (Policy policy : policies) {
            if (policy != null && policy.getSentByUserID() != null) {
                ids.add(policy.getSentByUserID());
            }
        }

        return ids;
    }

    final void applyServerPolicies(List<Policy> policies) {
        // A null list, as GetPoliciesTask returns on failure, leaves everything unchanged.
        if (policies != null) {
            LinkedHashSet<Policy> newpolicies = new LinkedHashSet<Policy>(policies);

            try {
                this.lock.lock();
                // Nothing to do when both sides are empty or the server set already equals the
                // local one.
                if (policies.isEmpty() && this.policies.isEmpty() ||
                        newpolicies.equals(this.policies)) return;

                LinkedHashSet<Policy> toBlock = new LinkedHashSet<Policy>(newpolicies);

                LinkedHashSet<Policy> toUnblock = new LinkedHashSet<Policy>(this.policies);

                // After these two steps toBlock holds server-only policies and toUnblock holds
                // local-only ones: with local {A, B} and server {B, C}, toBlock is {C} and
                // toUnblock is {A}.
                toBlock.removeAll(this.policies);
                toUnblock.removeAll(newpolicies);
                // Local changes not yet sent to the server win over the server's state
                LinkedHashSet<Policy> pendingBlocks = toPolicySet(this.session.getSyncPersistence().getPendingBlockedUserIds());

                // If A is also pending as a local block, toUnblock in the example becomes empty
                // and A is not persisted as unblocked; the match depends on Policy equality
                // between fresh PolicyImpl instances and stored ones.
                toBlock.removeAll(toPolicySet(this.session.getSyncPersistence().getPendingUnblockedUserIds()));
                toUnblock.removeAll(pendingBlocks);
                // If pending local changes cancel every difference, the set and listeners are left
                // untouched.
                if (toBlock.isEmpty() && toUnblock.isEmpty()) {
                    Log.d(tag, "Nothing new in toBlockSet and toUnblockSet, bailing");
                    return;
                }


                for (Policy policy : toBlock) {
                    if (policy != null && policy.getSentByUserID() != null) {
                        Log.d(tag, "Persisting block for: " + policy.getSentByUserID());
                        // These writes pass true, whereas PolicyAddTask and PolicyRemoveTask pass
                        // false for local changes.
                        this.session.getSyncPersistence().persistBlock(policy.getSentByUserID(), true);
                    }
                }

                for (Policy policy : toUnblock) {
                    if (policy != null && policy.getSentByUserID() != null) {
                        Log.d(tag, "Persisting unblock for: " + policy.getSentByUserID());
                        this.session.getSyncPersistence().persistUnblock(policy.getSentByUserID(), true);
                    }
                }

                List<Policy> oldPolicies = new LinkedList(this.policies);
                List<Policy> newPolicies = new LinkedList(newpolicies);
                // The set becomes the server's full set, including policies held back from
                // persistence above by pending local changes.
                this.policies.clear();
                this.policies.addAll(newpolicies);

                for (PolicyManagerChangeListener listener : listeners) {
                    listener.onPoliciesChanged(oldPolicies, newPolicies);
                }
            } finally {
                this.lock.unlock();
            }

        }
    }

    final void notifyPolicyUpdate(PolicyUpdate policy) {
        for (PolicyManagerChangeListener listener : listeners) {
            String userId = policy.userId;
            boolean blocked = policy.blocked;
            // Each listener is called once per applied update; the update's user ID and flag are
            // not passed on.
            listener.onPolicyUpdateApplied();
        }

    }

    /**
     * Each call builds a new PolicySyncMaster, so one sync can be started per add or remove.
     */
    public final void startSync() {
        (new PolicySyncMaster(this.executor, this.session.getSyncClient(), this.session.getSyncPersistence(), this)).execute();
    }

    public interface PolicyManagerChangeListener {
        void onPoliciesChanged(List<Policy> oldPolicies, List<Policy> newPolicies);

        void onPolicyUpdateApplied();
    }
}

/*
 * Runs on the policy executor after removePolicy: records the unblock as a pending local change,
 * passing false where server-driven unblocks pass true, then starts a sync so it gets posted.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.policy.Policy;

final class PolicyRemoveTask implements Runnable {
    final Policy policy;
    final PolicyManager manager;

    PolicyRemoveTask(PolicyManager manager, Policy policy) {
        this.manager = manager;
        this.policy = policy;
    }

    @Override
    public final void run() {
        this.manager.session.getSyncPersistence().persistUnblock(this.policy.getSentByUserID(), false);
        this.manager.startSync();
    }
}

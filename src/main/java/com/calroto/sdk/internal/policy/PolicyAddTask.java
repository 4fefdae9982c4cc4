/*
 * Runs on the policy executor after addPolicy: records the block as a pending local change,
 * passing false where server-driven blocks pass true, then starts a sync so it gets posted.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.policy.Policy;

final class PolicyAddTask implements Runnable {
    final PolicyManager manager;
    final Policy policy;

    PolicyAddTask(PolicyManager manager, Policy policy) {
        this.manager = manager;
        this.policy = policy;
    }

    @Override
    public final void run() {
        this.manager.session.getSyncPersistence().persistBlock(this.policy.getSentByUserID(), false);
        this.manager.startSync();
    }
}

/*
 * Pairs an owning PolicyImpl with a policy; PolicyImpl passes itself as both.
 */
package com.calroto.sdk.internal.policy;

final class PolicyImplPair {
    final PolicyImpl impl;
    PolicyImpl policy;

    public PolicyImplPair(PolicyImpl owner, PolicyImpl policy) {
        this.impl = owner;
        this.policy = policy;
    }
}

/*
 * A Policy built as BLOCK for a user ID; requesting any other type makes the constructor throw
 * after the superclass has been built.
 */
package com.calroto.sdk.internal.policy;

import com.calroto.sdk.policy.Policy;

import java.util.ArrayList;

public class PolicyImpl extends Policy {
    private ArrayList<Object> references = new ArrayList();

    public PolicyImpl(Policy.PolicyType type, String userId) {
        super(Policy.PolicyType.BLOCK, userId);
        if (userId != null) {
            // Each non-null user ID adds one pair whose owner and policy are both this instance.
            this.references.add(new PolicyImplPair(this, this));
        }

        switch (type) {
            case BLOCK:
                return;
            default:
                throw new IllegalArgumentException("Don't know how to handle type " + type.toString());
        }
    }

    @Override
    public PolicyType getPolicyType() {
        return this.policyType;
    }
}

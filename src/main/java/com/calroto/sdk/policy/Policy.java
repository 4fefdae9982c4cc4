/*
 * Subclasses fix the type and user id through the constructor. The fields are protected, so
 * subclasses may change them later, and getSentByUserID returns whatever user id is stored.
 */
package com.calroto.sdk.policy;

/**
 * A policy the authenticated user set about another user; BLOCK stops that user's messages.
 */
public abstract class Policy {
    public enum PolicyType {
        BLOCK
    }

    protected PolicyType policyType;
    protected String userId;

    protected Policy(PolicyType policyType, String userId) {
        this.policyType = policyType;
        this.userId = userId;
    }

    public PolicyType getPolicyType() {
        return policyType;
    }

    public String getSentByUserID() {
        return userId;
    }
}

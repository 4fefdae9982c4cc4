/*
 * Mutable user ID and block flag handed to and returned by PostPolicyTask.
 */
package com.calroto.sdk.internal.policy;

final class PolicyUpdate {
    public String userId;
    public Boolean blocked;
}

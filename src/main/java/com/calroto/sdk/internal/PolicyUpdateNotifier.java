/*
 * Carries the policies added and removed in one update and, when run, passes both lists as they
 * are to each policy listener, so every listener sees the same list objects.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerPolicyListener;

import java.util.List;

/**
 * Notifies the client's policy listeners that the policy list has been updated.
 */
final class PolicyUpdateNotifier implements Runnable {
    final LayerClientImpl client;
    final List addedPolicies;
    final List removedPolicies;

    PolicyUpdateNotifier(LayerClientImpl client, List addedPolicies, List removedPolicies) {
        this.client = client;
        this.addedPolicies = addedPolicies;
        this.removedPolicies = removedPolicies;
    }

    @Override
    public void run() {
        // Listeners are read from the client when run, not when the notifier is built.
        for (LayerPolicyListener layerPolicyListener : client.policyListeners) {
            layerPolicyListener.onPolicyListUpdate(client, addedPolicies, removedPolicies);
        }
    }
}

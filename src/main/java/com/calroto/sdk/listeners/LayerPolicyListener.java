/*
 * Callback with the policies added and removed, as untyped lists.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;

import java.util.List;

public interface LayerPolicyListener {
    void onPolicyListUpdate(LayerClient client, List added, List removed);
}

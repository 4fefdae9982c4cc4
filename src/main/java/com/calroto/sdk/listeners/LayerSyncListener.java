/*
 * Callbacks a client makes before and after a sync, and with the list of exceptions a sync met.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;

import java.util.List;

public interface LayerSyncListener {
    void onBeforeSync(LayerClient client);

    void onAfterSync(LayerClient client);

    void onSyncError(LayerClient client, List<LayerException> exceptions);
}

/*
 * Bundles what a FetchConfigTask needs: the store that reads, fetches, merges and saves configs,
 * an optional alerter, and the client told when the config changes.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.alerters.ConfigAlerter;
import com.calroto.transport.config.ConfigStore;

public class FetchConfigTask$Args {
    final ConfigStore configStore;
    final ConfigAlerter alerter;
    final LayerClientImpl client;

    public FetchConfigTask$Args(ConfigStore configStore, ConfigAlerter alerter, LayerClientImpl client) {
        this.configStore = configStore;
        this.alerter = alerter;
        this.client = client;
    }
}

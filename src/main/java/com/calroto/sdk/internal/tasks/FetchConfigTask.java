/*
 * Refreshes stored configuration as a task: it reads the stored config, fetches a new one, and
 * only when the store says an update is needed merges the two, saves the result and notifies the
 * client.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.core.tasks.Task;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.transport.config.Config;

import java.io.IOException;

import org.json.JSONException;

public class FetchConfigTask extends Task {
    @Override
    protected final Object execute(Object o) throws JSONException {
        return fetchConfig((FetchConfigTask$Args) o);
    }

    public FetchConfigTask(Task$Callback listener, FetchConfigTask$Args args) {
        super(listener, args);
    }

    private static Void fetchConfig(FetchConfigTask$Args args) throws JSONException {
        try {
            Config storedConfig = args.configStore.getStoredConfig();
            // The stored config is read once into a local, so isUpdateNeeded and merge both see
            // the same stored value.
            Config fetchedConfig = args.configStore.fetchConfig();
            if (args.configStore.isUpdateNeeded(storedConfig, fetchedConfig)) {
                Config mergedConfig = args.configStore.merge(storedConfig, fetchedConfig);

                args.configStore.save(mergedConfig);

                if (args.alerter != null) {
                    ;
                }

                // onConfigChanged runs only after save returns, so an exception from save skips
                // the notification.
                args.client.onConfigChanged();
            }

            if (args.alerter != null) {
                ;
            }

            return null;
        } catch (IOException e) {
            if (args.alerter != null) {
                ;
            }

            throw new LayerException(LayerException.Type.UNKNOWN, "Could not fetch config", e);
        }
    }
}

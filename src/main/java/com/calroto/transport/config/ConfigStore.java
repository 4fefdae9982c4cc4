/*
 * Declares the steps of keeping a transport config current: read the saved copy, fetch the served
 * one, decide whether they differ, combine the two and save the result.
 */
package com.calroto.transport.config;

import java.io.IOException;

import org.json.JSONException;

/** Keeps the transport config: the stored copy and the one the config service serves. */
public abstract class ConfigStore {
    /** Null when none was saved yet. */
    public abstract Config getStoredConfig() throws IOException;

    public abstract Config fetchConfig() throws IOException, JSONException;

    public abstract boolean isUpdateNeeded(Config stored, Config fetched);

    public abstract Config merge(Config stored, Config fetched);

    public abstract void save(Config config);
}

/*
 * Resolves the three service URLs against one base URL and reads the saved config from shared
 * preferences on every lookup. It also fetches, compares, merges and saves the served config as
 * JSON under a single preferences key. getEndpoints is the hub: getClient, getSessionClient and
 * fetchConfig all go through it. A newly saved config therefore changes the sync and session URLs
 * on the next call, while the config URL always stays at the base.
 */
package com.calroto.transport.config;

import com.calroto.sdk.internal.utils.SharedPreferencesWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;

import org.json.JSONException;

/**
 * The transport's addresses. Until a config is fetched they are the base URL's "sync/",
 * "auth/" and "config" paths; a fetched config may move the sync and session services.
 */
public class TransportConfig extends ConfigStore {
    private static final String KEY = "transport_config";
    private final URL baseUrl;
    private final SharedPreferencesWrapper prefs;

    public TransportConfig(URL baseUrl, SharedPreferencesWrapper prefs) {
        this.baseUrl = baseUrl;
        this.prefs = prefs;
    }

    public Endpoints getEndpoints() {
        URL configUrl = url(baseUrl, "config");
        Config stored = null;
        try {
            stored = getStoredConfig();
        } catch (IOException e) {
            // An unreadable stored config leaves the defaults in place.
        }
        if (stored == null) {
            return new FallbackEndpointUrls(this, url(baseUrl, "sync/"), url(baseUrl, "auth/"), configUrl);
        }
        // A saved URL that is absolute replaces the base entirely, and a missing one falls back to
        // the default path, so a config naming only syncUrl keeps auth/ for sessions.
        return new EndpointUrls(this, url(baseUrl, stored.syncUrl != null ? stored.syncUrl : "sync/"),
                url(baseUrl, stored.sessionUrl != null ? stored.sessionUrl : "auth/"), configUrl);
    }

    /** Base URL of the sync API. */
    public URL getClient() {
        return getEndpoints().getPrimaryUrl();
    }

    /** Base URL of the session service. */
    public URL getSessionClient() {
        return getEndpoints().getSecondaryUrl();
    }

    public HostnameVerifier getHostnameVerifier() {
        return new PlatformHostnameVerifier(this);
    }

    private static URL url(URL base, String spec) {
        try {
            // The failure surfaces as an unchecked exception whose message is the spec that could
            // not be resolved.
            return new URL(base, spec);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(spec, e);
        }
    }

    @Override
    public Config getStoredConfig() throws IOException {
        String json = prefs.getString(KEY);
        try {
            return json == null ? null : Config.fromJson(json);
        } catch (JSONException e) {
            throw new IOException("Stored config is unreadable", e);
        }
    }

    @Override
    public Config fetchConfig() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) getEndpoints().getTertiaryUrl().openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("Config answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // The body is read to the end and decoded as UTF-8 before parsing; a JSON error
            // propagates to the caller as JSONException.
            return Config.fromJson(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public boolean isUpdateNeeded(Config stored, Config fetched) {
        // Any version difference counts, up or down: stored 3 with fetched 2 needs an update,
        // while a null fetched config never does.
        return fetched != null && (stored == null || stored.version != fetched.version);
    }

    /** The fetched config wins; a URL it leaves out keeps the stored one. */
    @Override
    public Config merge(Config stored, Config fetched) {
        // Example: stored {v1, sync a/, session b/} and fetched {v2, sync null, session c/} give
        // {v2, a/, c/}; with nothing stored, fetched is returned as it is.
        if (stored == null) return fetched;
        return new Config(fetched.version,
                fetched.syncUrl != null ? fetched.syncUrl : stored.syncUrl,
                fetched.sessionUrl != null ? fetched.sessionUrl : stored.sessionUrl);
    }

    @Override
    public void save(Config config) {
        try {
            // Overwrites the single preferences entry that getStoredConfig, and through it
            // getEndpoints, reads back.
            prefs.setString(KEY, config.toJson());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Config cannot be saved", e);
        }
    }
}

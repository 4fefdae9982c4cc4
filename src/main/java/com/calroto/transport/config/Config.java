/*
 * fromJson requires an integer version and throws JSONException when it is missing; a missing URL
 * is read as null. toJson writes the same keys, and because org.json drops a key put with null, a
 * missing URL comes back as null.
 */
package com.calroto.transport.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transport settings the config service hands out: a version and the sync and session
 * service URLs.
 */
public class Config {
    final int version;
    final String syncUrl;
    final String sessionUrl;

    public Config(int version, String syncUrl, String sessionUrl) {
        this.version = version;
        this.syncUrl = syncUrl;
        this.sessionUrl = sessionUrl;
    }

    public static Config fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new Config(o.getInt("version"), o.optString("sync", null), o.optString("session", null));
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("version", version).put("sync", syncUrl).put("session", sessionUrl).toString();
    }

    public int getVersion() {
        return version;
    }
}

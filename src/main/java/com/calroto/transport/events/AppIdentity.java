/*
 * Holds the app UUID, session token, platform and User-Agent text for outgoing requests.
 * applyHeaders copies the app id and the user agent onto an OkHttp Request.Builder as two headers.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Request;

import java.util.UUID;

/**
 * Tracks information about the calling application.
 */
public class AppIdentity {

    private final UUID appId;
    private final String sessionToken;
    private final Integer version = 7;
    private final String platform;
    private final String userAgent;

    /**
     * Create an identity
     *
     * @param appId api app's UUID
     * @param userAgent value sent in the User-Agent header
     */
    public AppIdentity(UUID appId, String sessionToken, String platform, String userAgent) {
        this.appId = appId;
        this.sessionToken = sessionToken;
        this.platform = platform;
        this.userAgent = userAgent;
    }

    public final UUID getAppId() {
        return appId;
    }

    public final String getSessionToken() {
        return sessionToken;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    /**
     * Adds LAYER-APP-ID and User-Agent and returns the same builder, so the call fits in a builder
     * chain. The session token and platform are not written here.
     */
    public final Request.Builder applyHeaders(Request.Builder builder) {
        return builder
                .addHeader("LAYER-APP-ID", stringOrEmpty(appId))
                .addHeader("User-Agent", stringOrEmpty(userAgent));
    }

    /**
     * Turns a missing value into an empty header value instead of passing null to addHeader. A
     * UUID is written in its toString form.
     */
    private static String stringOrEmpty(Object obj) {
        return null == obj ? "" : obj.toString();
    }
}

/*
 * Holds only the token and user id, with no expiry or permissions.
 */
package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: the token string and the Facebook user id that a
 * login grants (see FacebookActivity for where they come from).
 */
public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}

/*
 * Retrofit sign-in calls: one sends a Facebook access token with locale, time zone and onboarding
 * flag, the other fetches the current user by token and signature, and each passes the JSONObject
 * response to its callback.
 */
package com.seldeza.chinchin.net.service;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface AuthenticatorServices {

    /**
     * Values marked encodeValue = false go into the URL exactly as passed, so callers must
     * pre-encode them, while onboarding is encoded by Retrofit.
     */
    @GET("/v2/auth/facebook_access_token2/callback")
    void authenticate(
            @Query(value="access_token", encodeValue = false) String accessToken,
            @Query(value="locale", encodeValue = false) String locale,
            @Query(value="time_zone", encodeValue = false) String timezone,
            @Query("onboarding") String onboarding,
            Callback<JSONObject> cb);

    @GET("/v2/users/show_me")
    void authenticateShowMe(
            @Query("auth_token") String token,
            @Query(value="auth_signature", encodeValue = false) String authSignature,
            @Query(value="locale", encodeValue = false) String locale,
            @Query(value="time_zone", encodeValue = false) String timezone,
            Callback<JSONObject> cb);
}

/*
 * Retrofit calls for messaging: the matched-users and nonce calls report through a callback, while
 * the user and participant lookups return the JSONObject directly.
 */
package com.seldeza.chinchin.net.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface MessageServices {

    @GET("/v2/matched_users")
    void getMatchedUsers(
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb);

    /**
     * Synchronous: it blocks the calling thread and reports failure by throwing, so on Android it
     * has to run off the main thread.
     */
    @GET("/v2/users/{user_id}")
    JSONObject getUser(
            @Path("user_id") int userId,
            @QueryMap(encodeValues = false) Map<String, String> query
    );

    @POST("/v2/layer_tokens")
    void postNonce(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("nonce") String nonce,
            Callback<JSONObject> cb);

    @GET("/v2/participants/{user_id}")
    JSONObject getParticipants(
            @Path("user_id") String userId,
            @QueryMap(encodeValues = false) Map<String, String> query
    );
}

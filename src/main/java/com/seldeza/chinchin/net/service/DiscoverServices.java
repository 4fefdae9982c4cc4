/*
 * Retrofit calls for discovery: fetching matches, updating user info, resetting matches and
 * posting a like. Each takes a map of shared query parameters, sent without encoding, next to its
 * own parameters, and reports the JSONObject response to a callback.
 */
package com.seldeza.chinchin.net.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface DiscoverServices {

    /**
     * count is a primitive int, so it is always sent, 0 included.
     */
    @GET("/v2/matches")
    void getMatches(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("count") int count,
            Callback<JSONObject> cb
    );

    @PUT("/v2/users/me/user_info")
    void putUserInfo(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("target") String target,
            @Query("id") String id,
            Callback<JSONObject> cb
    );

    @DELETE("/v2/matches/reset")
    void deleteMatchesReset(
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );

    @POST("/v1/likes")
    void postLikes(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("chinchin_id") int chinchin_id,
            Callback<JSONObject> cb
    );
}

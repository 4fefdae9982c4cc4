/*
 * Retrofit calls about users: fetching a profile, updating user info, liking and reporting, each
 * with the shared unencoded query map and a JSONObject callback.
 */
package com.seldeza.chinchin.net.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface UserServices {

    /**
     * user_id is a primitive int, so every call names a user in the path.
     */
    @GET("/v2/users/{user_id}")
    void getUser(
            @Path("user_id") int user_id,
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );

    /**
     * Same request as DiscoverServices.putUserInfo, and postUserLike below likewise matches
     * DiscoverServices.postLikes.
     */
    @PUT("/v2/users/me/user_info")
    void putUserInfo(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("target") String target,
            @Query("id") String id,
            Callback<JSONObject> cb
    );

    @POST("/v1/likes")
    void postUserLike(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("chinchin_id") int chinchin_id,
            Callback<JSONObject> cb
    );

    /**
     * Same endpoint and parameters as FeedServices.postPhotoReport.
     */
    @POST("/v2/user_reports")
    void postUserReport(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("target_id") int target_id,
            @Query("type") String type,
            Callback<JSONObject> cb
    );
}

/*
 * Retrofit calls about the signed-in user: push registration, two likes lists, location, profile
 * photo upload, friends list and the user's own profile. Every method takes the shared, unencoded
 * query map and answers through a JSONObject callback.
 */
package com.seldeza.chinchin.net.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public interface MeServices {

    @PUT("/v1/users/me")
    void putPush(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("apid") String apid,
            Callback<JSONObject> cb
    );

    @GET("/v2/likes_me")
    void getLikesMe(
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );

    @GET("/v1/likes")
    void getLikes(
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );

    /**
     * lat and lng are primitive doubles written into the query as text, so 35.5 becomes lat=35.5.
     */
    @PUT("/v2/users/me/geo_location")
    void putLocation(
            @QueryMap(encodeValues = false) Map<String ,String> query,
            @Query("lat") double lat,
            @Query("lng") double lng,
            Callback<JSONObject> cb
    );

    /**
     * Same multipart shape as the feed photo upload: the file goes in the part named image and
     * is_completed in the query.
     */
    @Multipart
    @POST("/v2/profile_photos")
    void postProfilePhotos(
            @QueryMap(encodeValues = false) Map<String, String> query,
            @Query("is_completed") boolean is_completed,
            @Part("image") TypedFile image,
            Callback<JSONObject> cb
    );

    @GET("/v2/users/friends_list")
    void getFriendsList(
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );

    /**
     * Same endpoint as authenticateShowMe, but every parameter comes from the query map rather
     * than from named arguments.
     */
    @GET("/v2/users/show_me")
    void getMe(
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );
}

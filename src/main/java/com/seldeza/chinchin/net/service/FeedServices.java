/*
 * Retrofit calls for photos: paging hot, new and general photo lists, reading, uploading,
 * captioning and deleting a photo, and liking, unliking or reporting it. Every method takes a map
 * of shared query parameters whose values go into the URL unencoded, and answers asynchronously
 * through a JSONObject callback.
 */
package com.seldeza.chinchin.net.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public interface FeedServices {

    /**
     * lastId is a boxed Integer, and Retrofit leaves a null query value out of the URL, so passing
     * null requests the list with no lastId at all.
     */
    @GET("/v2/hot_photos")
    void getHotPhotos(@QueryMap(encodeValues = false) Map<String, String> query,
                      @Query("lastId") Integer last_id,
                      Callback<JSONObject> cb);

    @GET("/v2/new_photos")
    void getNewPhotos(@QueryMap(encodeValues = false) Map<String, String> query,
                      @Query("lastId") Integer last_id,
                      Callback<JSONObject> cb);

    /**
     * photo_id replaces the {photo_id} segment of the path, and Retrofit encodes path values
     * itself.
     */
    @GET("/v2/photos/{photo_id}")
    void getPhoto(@Path("photo_id") Integer photo_id,
                  @QueryMap(encodeValues = false) Map<String, String> query,
                  Callback<JSONObject> cb);

    @GET("/v2/photos")
    void getPhotos(@QueryMap(encodeValues = false) Map<String, String> query,
                   @Query("lastId") Integer last_id,
                   Callback<JSONObject> cb);

    @DELETE("/v2/photos/{photo_id}")
    void deletePhoto(@Path("photo_id") Integer photo_id,
                   @QueryMap(encodeValues = false) Map<String, String> query,
                   Callback<JSONObject> cb);

    /**
     * Multipart request: the file is sent as the body part named image, while is_completed and the
     * shared map stay in the query string.
     */
    @Multipart
    @POST("/v2/photos")
    void postPhoto(@QueryMap(encodeValues = false) Map<String, String> query,
                   @Query("is_completed") boolean is_completed,
                   @Part("image")TypedFile image,
                   Callback<JSONObject> cb);

    /**
     * caption is encoded by Retrofit, unlike the map values.
     */
    @PUT("/v2/photos/{photo_id}")
    void updatePhoto(@Path("photo_id") int photo_id,
                     @QueryMap(encodeValues = false) Map<String, String> query,
                     @Query("caption") String caption,
                     Callback<JSONObject> cb);

    @POST("/v2/photos/{photo_id}/photo_likes")
    void postPhotoLike(@Path("photo_id") Integer photo_id,
                       @QueryMap(encodeValues = false) Map<String, String> query,
                       Callback<JSONObject> cb);

    @POST("/v2/user_reports")
    void postPhotoReport(@QueryMap(encodeValues = false) Map<String, String> query,
                         @Query("target_id") int target_id,
                         @Query("type") String type,
                         Callback<JSONObject> cb);

    /**
     * The last path segment is the literal any, not a placeholder.
     */
    @DELETE("/v2/photos/{photo_id}/photo_likes/any")
    void deletePhotoLike(@Path("photo_id") Integer photo_id,
                         @QueryMap(encodeValues = false) Map<String, String> query,
                         Callback<JSONObject> cb);
}

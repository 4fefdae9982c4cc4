/*
 * Retrofit calls that fetch news and mark all of a user's news as checked, both with the shared
 * unencoded query map and a JSONObject callback.
 */
package com.seldeza.chinchin.net.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface NewsServices {

    @GET("/v2/news")
    void getNews(
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );

    /**
     * user_id fills the path segment just before check_all_news.
     */
    @PUT("/v2/news/{user_id}/check_all_news")
    void putCheckAllNews(
            @Path("user_id") int user_id,
            @QueryMap(encodeValues = false) Map<String, String> query,
            Callback<JSONObject> cb
    );
}

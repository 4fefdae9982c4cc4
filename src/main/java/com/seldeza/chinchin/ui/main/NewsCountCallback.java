/*
 * Stores the unread news count from the news request on MainActivity. A response without
 * unread_news_count yields 0, a failed request changes nothing, and no badge is refreshed here.
 */
package com.seldeza.chinchin.ui.main;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsCountCallback implements Callback<JSONObject> {

    final MainActivity activity;
    NewsCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject jsonObject, Response response) {
        handleResponse(jsonObject, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // ignore
    }

    public void handleResponse(JSONObject response, Response raw) {
        activity.unreadNewsCount = response.optLong("unread_news_count", 0L);
    }
}

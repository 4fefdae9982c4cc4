/*
 * Turns the news list response into News objects for the fragment. The body's "news" array is
 * parsed by Gson and the resulting list goes to showNews. On failure an empty list is sent
 * instead, so the fragment shows its empty view and stops the spinner.
 */
package com.seldeza.chinchin.ui.news;

import com.seldeza.chinchin.model.News;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsCallback implements Callback {

    final NewsFragment fragment;

    NewsCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((JSONObject) o, response);
    }

    public void handleResponse(JSONObject o, Response response) {
        JSONArray newsJson = o.optJSONArray("news");
        // A missing array becomes empty, so Gson parses "[]" to an empty array and the empty view
        // is shown.
        if (newsJson == null) newsJson = new JSONArray();

        ArrayList<News> newsFeeds = Lists.newArrayList();
        Collections.addAll(newsFeeds, new Gson().fromJson(newsJson.toString(), News[].class));
        fragment.showNews(newsFeeds);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showNews(Collections.<News>emptyList());
    }
}

/*
 * Retrofit callback that turns the response's photos array into Feed objects with Gson and passes
 * them to the fragment's onFeedsLoaded. A failed request passes an empty list instead, so the
 * fragment handles failure exactly like an empty page.
 */
package com.seldeza.chinchin.ui.feed;

import com.seldeza.chinchin.model.Feed;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/* package */ class FeedLoadCallback implements Callback {
    final FeedFragment fragment;

    FeedLoadCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        parseFeeds((JSONObject) o, response);
    }

    public void parseFeeds(JSONObject jsonObject, Response response) {
        JSONArray photos = jsonObject.optJSONArray("photos");
        // optJSONArray returns null when the key is missing or not an array. An empty array is
        // used then, giving an empty list.
        if (photos == null) {
            photos = new JSONArray();
        }

        List<Feed> feeds = Lists.newArrayList();
        // The array is serialized back to a string because Gson parses JSON text, not org.json
        // objects.
        Feed[] feedArray = new Gson().fromJson(photos.toString(), Feed[].class);
        Collections.addAll(feeds, feedArray);

        fragment.onFeedsLoaded(feeds);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.onFeedsLoaded(Lists.<Feed>newArrayList());
    }
}

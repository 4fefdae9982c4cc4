/*
 * Turns the new-photos response into a list of Feed objects via Gson and passes it to
 * NewFeedFragment.onPhotosLoaded; a failure passes an empty list instead.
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

class NewPhotosCallback implements Callback {
  final NewFeedFragment fragment;

  NewPhotosCallback(NewFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void success(Object o, Response response) {
    // The converter must deliver a JSONObject here, or the cast throws.
    parseResponse((JSONObject) o, response);
  }

  public void parseResponse(JSONObject json, Response response) {
    Gson gson = new Gson();
    JSONArray feedArr = json.optJSONArray("photos");
    // Without a "photos" array the parse yields an empty list, which the fragment treats the same
    // as a failure.
    feedArr = feedArr == null ? new JSONArray() : feedArr;
    List<Feed> feeds = Lists.newArrayList();
    Collections.addAll(feeds, gson.fromJson(feedArr.toString(), Feed[].class));
    fragment.onPhotosLoaded(feeds);
  }

  @Override public void failure(RetrofitError error) {
    fragment.onPhotosLoaded(Lists.<Feed>newArrayList());
  }
}

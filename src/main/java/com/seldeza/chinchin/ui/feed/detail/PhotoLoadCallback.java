/*
 * Handles the photo load for FeedDetailFragment. A response with a "photo" object becomes the
 * fragment's Feed and is bound to the header and the like list. A response without it leaves the
 * header with its actions disabled.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.model.FeedLike;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoLoadCallback
    implements Callback
{

    final FeedDetailFragment fragment;


    PhotoLoadCallback(FeedDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void success(Object o, Response response) {
        handleResponse((JSONObject) o, response);
    }


    public void handleResponse(JSONObject object, Response response) {
        JSONObject jsonObject = object.optJSONObject("photo");
        if (jsonObject != null) {

            // Gson parses the object's JSON text into a new Feed, replacing the copy taken from
            // the arguments.
            fragment.feed = new Gson().fromJson(jsonObject.toString(), Feed.class);
            fragment.progressView.setVisibility(View.GONE);
            fragment.bindFeed(fragment.feed);
            if (fragment.feed.getLikes() == null)
                fragment.feed.setLikes(Lists.<FeedLike>newArrayList());
            fragment.bindLikes(fragment.feed.getLikes());
        } else {
            fragment.refreshHeader();
        }
    }


    @Override
    public void failure(RetrofitError error) {
        fragment.showToast(R.string.feed_api_unknown_error);
    }

}

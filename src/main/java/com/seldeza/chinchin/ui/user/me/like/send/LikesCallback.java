/*
 * Turns the likes response into LikeUser objects and hands them to the fragment, which replaces
 * its list and stops the spinner; a failed request hands over an empty list, so the spinner stops
 * either way.
 */
package com.seldeza.chinchin.ui.user.me.like.send;

import android.text.TextUtils;

import com.seldeza.chinchin.model.LikeUser;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LikesCallback implements Callback {
    final SendLikeFragment fragment;

    LikesCallback(SendLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        // Assumes the converter delivers a JSONObject; any other body type fails this cast.
        parseLikes((JSONObject) o, response);
    }

    public void parseLikes(JSONObject o, Response response) {
        JSONArray likesJson = o.optJSONArray("likes");

        likesJson = likesJson == null ? new JSONArray() : likesJson;

        List<LikeUser> likeUsers = Lists.newArrayList();

        Gson gson = new Gson();

        for(int i = 0; i < likesJson.length(); i++) {

            final JSONObject likeJson = likesJson.optJSONObject(i);

            // Each "like" value is itself JSON text parsed by Gson; two entries whose "like"
            // values are an object's text and "" yield one user, because the empty one is skipped.
            String str = likeJson.optString("like", "");

            if(!TextUtils.isEmpty(str)) {
                likeUsers.add(gson.fromJson(str, LikeUser.class));
            }
        }

        fragment.showLikes(likeUsers);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        fragment.showLikes(Lists.<LikeUser>newArrayList());
    }
}

/*
 * Turns the likes response into LikeUser objects for ReceiptLikeFragment. It parses
 * "total_likes_me" with Gson and lets the fragment mark unlocked entries using
 * "unlock_likes_me_count". Then it shows the list. A failed request shows an empty list, which the
 * fragment renders as its empty view.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

import com.seldeza.chinchin.model.LikeUser;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LikesCallback implements Callback {
    final ReceiptLikeFragment fragment;

    LikesCallback(ReceiptLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        JSONObject json = (JSONObject) o;

        handleLikesResponse(json, response);
    }

    public void handleLikesResponse(JSONObject json, Response response) {
        JSONArray array = json.optJSONArray("total_likes_me");
        if (array == null) {
            // A missing array gives an empty list and therefore the empty view, rather than an
            // error.
            array = new JSONArray(); // Create empty array
        }

        Gson gson = new Gson();

        List<LikeUser> likeUsers = Lists.newArrayList();

        // The array is serialized back to a string so Gson can map it to LikeUser[]. The entries
        // are copied into a mutable list that the fragment then edits in place.
        Collections.addAll(likeUsers, gson.fromJson(array.toString(), LikeUser[].class));

        // A missing count defaults to -1. The marking loop then runs zero times, so no entry is
        // marked.
        int unlockedCount = json.optInt("unlock_likes_me_count", -1);

        // Marking happens before showLikes so each row binds with its final unlock state.
        fragment.markUnlockedLikes(likeUsers, unlockedCount);

        fragment.showLikes(likeUsers);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showLikes(Lists.<LikeUser>newArrayList());
    }

}

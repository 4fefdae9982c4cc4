/*
 * A Retrofit callback for the like request. Success casts the body to JSONObject and passes it to
 * onLikeSuccess, which does nothing, and failure also does nothing.
 */
package com.seldeza.chinchin.ui.discover;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LikeCallback implements Callback {
    final DiscoverFragment fragment;

    LikeCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object object, Response response) {
        onLikeSuccess((JSONObject) object, response);
    }

    public void onLikeSuccess(JSONObject object, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }
}

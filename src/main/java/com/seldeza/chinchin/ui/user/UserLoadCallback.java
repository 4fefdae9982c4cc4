/*
 * Receives the full user from the server for a profile fragment and binds it. It disables the
 * buttons instead when the reply has no "user" object or the fragment is no longer added.
 */
package com.seldeza.chinchin.ui.user;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserLoadCallback implements Callback {

    final BaseUserFragment fragment;

    UserLoadCallback(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        JSONObject result = (JSONObject) o;
        handleResponse(result, response);
    }

    public void handleResponse(JSONObject result, Response response) {
        JSONObject userInfo = result.optJSONObject("user");
        // isAdded prevents binding views and resources after the fragment has left its activity.
        if (userInfo != null && fragment.isAdded()) {
            User user = JsonUtils.fromJson(userInfo, User.class);
            fragment.bindUser(user);
        } else {
            fragment.disableButtons();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Only shows a toast; the buttons and the progress cover stay as they were.
        fragment.showToast(R.string.network_error);
    }
}

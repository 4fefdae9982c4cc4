/*
 * Applies the current-user response: it reads the "user" object, returns quietly if it is absent,
 * maps it to User with JsonUtils and passes it to showUser only while the fragment is attached;
 * failure shows a network-error toast.
 */
package com.seldeza.chinchin.ui.onboarding.profile;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserLoadCallback implements Callback<JSONObject> {
    final ProfileFragment fragment;

    UserLoadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final JSONObject data, final Response response) {
        JSONObject jsonUser = data.optJSONObject("user");
        if (jsonUser == null)
            return;

        final User user = JsonUtils.fromJson(jsonUser, User.class);
        if (fragment.isAdded()) {
            fragment.showUser(user);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showToast(R.string.network_error);
    }
}

/*
 * Reports the profile photo upload to MeFragment through toasts. A failed request shows the
 * upload-failed message. A successful response that carries an "info" object shows a separate
 * error message, and a success without one stays silent.
 */
package com.seldeza.chinchin.ui.user.me;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Profile photo upload callback.
 */
class ProfilePhotoCallback implements Callback {
    final MeFragment fragment;

    ProfilePhotoCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        JSONObject json = (JSONObject) o;

        handleProfileResponse(json, response);
    }

    public void handleProfileResponse(JSONObject json, Response response) {
        // Only the presence of "info" is checked; its contents are not read.
        if (json.optJSONObject("info") != null) {
            fragment.showToast(R.string.error__update_profile_photo_sec_user);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showToast(R.string.errors__update_profile_fail);
    }


}

/*
 * Shows a toast for the profile photo upload: a success message, or a network error on failure;
 * the picture already shown locally is left in place either way.
 */
package com.seldeza.chinchin.ui.onboarding.profile;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoUploadCallback implements Callback<JSONObject> {
    final ProfileFragment fragment;

    PhotoUploadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(
            JSONObject jsonResult, Response response) {
        fragment.showToast(R.string.picture_uploaded_successfully);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showToast(R.string.network_error);
    }
}

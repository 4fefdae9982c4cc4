/*
 * Receives the reply to the coordinate upload started by RequestLocationClickListener: success
 * ends onboarding through the fragment, and failure re-enables the next button the click disabled,
 * so the user can try again.
 */
package com.seldeza.chinchin.ui.onboarding.location;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LocationCallback implements Callback<JSONObject> {
    final RequestLocationClickListener listener;

    LocationCallback(RequestLocationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(
            JSONObject jsonResult, Response response) {
        final LocationFragment fragment = listener.fragment;
        fragment.finishOnBoarding();
    }

    @Override
    public void failure(RetrofitError error) {
        final LocationFragment fragment = listener.fragment;
        fragment.nextButton.setEnabled(true);
    }
}

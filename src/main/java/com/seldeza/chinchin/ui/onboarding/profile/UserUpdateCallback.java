/*
 * Receives the reply to the discover-visibility update from ProfileFragment and ignores both
 * outcomes, so neither success nor failure changes the screen or tells the user.
 */
package com.seldeza.chinchin.ui.onboarding.profile;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserUpdateCallback implements Callback<JSONObject> {
    final ProfileFragment fragment;

    UserUpdateCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(
            JSONObject jsonResult, Response response) {
            /* Do nothing here */
    }

    @Override
    public void failure(RetrofitError error) {
            /* Do nothing here */
    }
}

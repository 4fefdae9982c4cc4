/*
 * Receives the server's reply to the Facebook-token sign-in. On success it maps the JSON into an
 * Authentication, adds the Facebook user id it was built with, and passes the result to the
 * activity, which starts the profile request. On failure it restores the sign-in screen and shows
 * a network-error toast.
 */
package com.seldeza.chinchin.ui.authenticate;

import android.widget.Toast;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.Authentication;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AuthCallback implements Callback {
    final AuthenticateActivity activity;
    final String facebookUserId;

    AuthCallback(AuthenticateActivity authActivity, String userId) {
        activity = authActivity;
        facebookUserId = userId;
    }

    @Override
    public void success(Object o, Response response) {
        handleAuthResponse((JSONObject) o, response);
    }

    public void handleAuthResponse(JSONObject json, Response response) {
        Authentication authData = JsonUtils.fromJson(json, Authentication.class);
        authData.setFacebookId(facebookUserId);
        // Must run before the profile request, because it sets firstLogin, which trackUserProfile
        // reads when the second reply arrives.
        activity.applySession(authData);
        activity.authenticateWithShowMe(authData);
    }

    @Override
    public void failure(RetrofitError error) {
        activity.resetSignInUi();
        Toast.makeText(activity.getActivity(), R.string.error_network_failure, Toast.LENGTH_SHORT).show();
    }

}

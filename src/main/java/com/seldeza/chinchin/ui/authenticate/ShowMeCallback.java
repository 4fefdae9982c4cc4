/*
 * Handles the server's profile reply that follows AuthCallback. A reply containing a user object
 * has the activity log the profile, create the Android account and open the main screen. A reply
 * without one, or a failed request, returns to the sign-in button; a failure also shows a toast
 * and reports the error.
 */
package com.seldeza.chinchin.ui.authenticate;

import android.widget.Toast;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.Authentication;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.util.JsonUtils;
import com.seldeza.chinchin.util.Logger;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ShowMeCallback implements Callback {
    final Authentication authData;
    final AuthenticateActivity activity;

    ShowMeCallback(AuthenticateActivity authActivity, Authentication authentication) {
        activity = authActivity;
        authData = authentication;
    }

    @Override
    public void success(Object o, Response response) {
        handleShowMeResponse((JSONObject) o, response);
    }

    public void handleShowMeResponse(JSONObject json, Response response) {
        JSONObject userJson = json.optJSONObject("user");
        // A successful response without a user object is treated as a sign-in that did not finish,
        // with no toast.
        if (userJson == null) {
            activity.resetSignInUi();
        } else {
            User userData = JsonUtils.fromJson(userJson, User.class);
            activity.trackUserProfile(userData);

            String name = activity.displayName(userData);
            // The numeric user id, as text, fills createAccount's email parameter, which is stored
            // as the account password.
            String email = String.valueOf(userData.getId());

            activity.createAccount(name, email, authData, userData);
            activity.onAuthComplete();
        }
    }


    @Override
    public void failure(RetrofitError error) {
        activity.resetSignInUi();
        Toast.makeText(activity.getActivity(), R.string.error_network_failure, Toast.LENGTH_SHORT).show();
        Logger.reportError("Network Authenticator", error.toString(), error);
    }

}

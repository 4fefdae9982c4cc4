/*
 * On a tap of the sign-in button, logs an analytics event, shows the progress bar, and disables
 * and relabels the button so it can't be pressed twice. It then starts the Facebook
 * read-permission login and sends its result to the activity.
 */
package com.seldeza.chinchin.ui.authenticate;

import android.view.View;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.facebook.FacebookPermissions;
import com.facebook.login.LoginManager;
import com.google.common.collect.Lists;

import org.json.JSONObject;

class SignInClickListener implements View.OnClickListener {
    final AuthenticateActivity activity;

    SignInClickListener(AuthenticateActivity authActivity) {
        activity = authActivity;
    }

    @Override
    public void onClick(View v) {
        activity.analytics.track("Sign in", (JSONObject) null);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.signInButton.setEnabled(false);
        activity.signInButton.setText(R.string.sign_in_button_processing);
        LoginManager.getInstance().logInWithReadPermissions(activity.getActivity(), Lists.newArrayList(FacebookPermissions.PERMISSIONS));
        LoginManager.getInstance().registerCallback(activity.callbackManager, activity);
    }

}

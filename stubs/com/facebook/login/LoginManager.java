/*
 * registerCallback must run first, on the CallbackManager the activity feeds results to.
 * onLoginResult maps a non-OK code or missing data to onCancel, an error extra to onError and
 * anything else to onSuccess, and always reports the result handled.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Stand-in for the Facebook SDK's LoginManager. A login starts FacebookActivity (the login screen
 * stand-in) for a result; the activity hands that result to its CallbackManager, which brings it
 * here to answer the registered FacebookCallback.
 */
public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return onLoginResult(resultCode, data, callback);
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** Nothing to forget: the stand-in keeps no signed-in token. */
    public void logOut() {
    }

    boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
        } else if (data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID)),
                    new HashSet<>(data.getStringArrayListExtra(FacebookActivity.EXTRA_GRANTED))));
        }
        return true;
    }
}

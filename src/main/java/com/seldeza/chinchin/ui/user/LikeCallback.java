/*
 * Handles the server's reply to a like post for UserDetailFragment. On success the button becomes
 * a disabled, selected liked button, the like is tracked, and RESULT_OK goes to the host. On
 * failure a network-error toast is shown and RESULT_CANCELED is sent.
 */
package com.seldeza.chinchin.ui.user;

import android.app.Activity;
import android.widget.Button;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LikeCallback implements Callback {

    final UserDetailFragment fragment;
    final Button button;

    LikeCallback(UserDetailFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void success(Object o, Response response) {
        // This is a raw Callback, so the body arrives as Object and is cast to JSONObject.
        JSONObject result = (JSONObject) o;
        handleResponse(result, response);
    }

    public void handleResponse(JSONObject result, Response response) {
        button.setEnabled(false);
        button.setSelected(true);
        button.setText(R.string.liked);

        fragment.trackLike();
        fragment.notifyResult(Activity.RESULT_OK);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showToast(R.string.network_error);
        fragment.notifyResult(Activity.RESULT_CANCELED);
    }
}

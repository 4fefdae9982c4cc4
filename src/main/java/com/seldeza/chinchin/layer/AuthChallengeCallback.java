/*
 * Receives the server reply to a Layer nonce post and answers the authentication challenge with
 * the identity token it holds. Failures are only reported.
 */
package com.seldeza.chinchin.layer;

import android.text.TextUtils;

import com.seldeza.chinchin.util.Logger;
import com.google.common.base.Strings;
import com.calroto.sdk.LayerClient;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AuthChallengeCallback implements Callback {
    final LayerAuthenticator parent;
    final LayerClient client;

    AuthChallengeCallback(LayerAuthenticator parent, LayerClient client) {
        this.parent = parent;
        this.client = client;
    }

    @Override
    public void success(Object object, Response response) {
        // The response body must already be a JSONObject; the cast is the only conversion done
        // here.
        JSONObject responseJson = (JSONObject) object;
        handleTokenResponse(responseJson, response);
    }

    public void handleTokenResponse(JSONObject jsonObject, Response response) {
        String token = jsonObject.optString("identity_token");
        // optString yields "" for a missing key, so an absent or empty token leaves the challenge
        // unanswered.
        if (!TextUtils.isEmpty(token)) {
            client.answerAuthenticationChallenge(token);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.reportError("App-Layer", "layer_tokens#" + Strings.nullToEmpty(error.getMessage()), error);
        // The error is reported twice: once tagged with its message, once with its full
        // description.
        Logger.reportError("App-Layer", error.toString(), error);
    }
}

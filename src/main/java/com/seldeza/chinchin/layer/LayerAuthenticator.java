/*
 * Drives Layer authentication for the signed-in account. A challenge nonce is posted to the app
 * server together with its auth parameters, and AuthChallengeCallback answers the challenge with
 * the returned token. Once authenticated, the Layer user id is checked against the local account,
 * and a mismatch deauthenticates.
 */
package com.seldeza.chinchin.layer;

import android.content.Context;

import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MessageServices;
import com.seldeza.chinchin.util.Logger;
import com.google.common.base.Strings;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;

public class LayerAuthenticator implements LayerAuthenticationListener {

    private Context context;

    public LayerAuthenticator(Context context) {
        this.context = context;
    }

    @Override
    public void onAuthenticated(LayerClient layerClient, String authenticatedUserId) {
        // Deauthenticate when the Layer user is not the signed-in account.
        AccountHelper accountHelper = new AccountHelper(context);
        // The account id is compared as text, so the Layer user id must equal String.valueOf of it
        // exactly.
        String localUserId = Strings.nullToEmpty(String.valueOf(accountHelper.getUserId()));
        if (!localUserId.equals(authenticatedUserId)) {
            layerClient.deauthenticate();
        }
    }

    @Override
    public void onDeauthenticated(LayerClient layerClient) {

    }

    @Override
    public void onAuthenticationChallenge(LayerClient layerClient, String nonce) {
        // Exchange the nonce for an identity token from the server
        MessageServices messageServices = ApiClient.createService(MessageServices.class);
        // The post is asynchronous, so this method returns before the token arrives.
        messageServices.postNonce(ApiClient.getAuthParams(context), nonce, new AuthChallengeCallback(this, layerClient));

    }

    @Override
    public void onAuthenticationError(LayerClient layerClient, LayerException e) {
        // Errors are logged only; no retry is started here.
        Logger.reportError("App-Layer", e.toString(), e);
    }
}

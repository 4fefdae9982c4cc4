/*
 * Serves the app's single account type to the system AccountManager. Adding an account, or asking
 * for a token that is not stored yet, makes the account manager caller open the sign-in screen. A
 * stored token is handed back as is. The other operations are either declined or answered with
 * fixed results.
 */
package com.seldeza.chinchin.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;

/**
 * Authenticator of the account type com.seldeza.chinchin.authenticator. Adding an account opens
 * the sign-in screen; the auth token is the one stored by the sign-in.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Adds no account here: the bundle holds only an intent, so the account manager starts the
     * sign-in screen. The type, features and options passed in are ignored.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Intent intent = Navigator.getInstance().createIntent(Screen.AUTHENTICATE);
        // The response travels with the intent, so the sign-in screen can report its result to the
        // waiting caller.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    /**
     * Every authTokenType gets the same token, the "auth_token" user data written at sign-in.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        String token = AccountManager.get(context).getUserData(account, "auth_token");
        // A null or empty token makes the caller sign in again, through the same intent that
        // addAccount builds.
        if (TextUtils.isEmpty(token)) {
            return addAccount(response, account.type, authTokenType, null, options);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    /**
     * The label shown for a token type is the type string itself.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    /**
     * Editing properties is not supported and always throws.
     */
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    /**
     * Reports every feature as missing, whatever the features array holds, so feature-filtered
     * account lookups never match this account.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}

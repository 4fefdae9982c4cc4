/*
 * Turns the account manager's stored strings for the app's account type into values and user
 * objects. Every public method looks the account up again and reads one or more user data keys
 * from it, so each answer reflects the current stored state. The user objects are built from the
 * same id, name and picture keys.
 */
package com.seldeza.chinchin.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.seldeza.chinchin.model.Authentication;
import com.seldeza.chinchin.model.FeedUser;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.model.User;

/**
 * Reads the signed-in account that AuthenticateActivity.createAccount stores in the AccountManager.
 * Without an account the readers give null, and getUserId gives -1.
 */
public class AccountHelper {

    public static final String ACCOUNT_TYPE = "com.seldeza.chinchin.authenticator";

    private final AccountManager accountManager;

    public AccountHelper(Context context) {
        // The manager then holds the application context rather than a short-lived one such as an
        // activity.
        this.accountManager = AccountManager.get(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    private Account getAccount() {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        // Only the first account of the type is used; any others are ignored. An empty array gives
        // null.
        return accounts.length > 0 ? accounts[0] : null;
    }

    private String getData(String key) {
        Account account = getAccount();
        return account == null ? null : accountManager.getUserData(account, key);
    }

    public boolean hasAccount() {
        return getAccount() != null;
    }

    public String getAuthToken() {
        return getData("auth_token");
    }

    /**
     * The auth signature: the HMAC of the Facebook id keyed with the auth secret.
     */
    public String getCredentials() {
        // Null when either stored value is missing, so a half-written account yields no signature.
        String facebookId = getData("facebook_id");
        String secret = getData("auth_secret");
        if (facebookId == null || secret == null) {
            return null;
        }
        Authentication authentication = new Authentication();
        authentication.setFacebookId(facebookId);
        authentication.setAuthSecret(secret);
        return authentication.getSignature();
    }

    public int getUserId() {
        String id = getData("user_id");
        // Missing or empty gives -1. A stored value that is not a decimal integer makes parseInt
        // throw NumberFormatException.
        return TextUtils.isEmpty(id) ? -1 : Integer.parseInt(id);
    }

    public User getUser() {
        if (!hasAccount()) {
            return null;
        }
        // Each getter queries the account manager again. setMe marks the object as the signed-in
        // user.
        User user = new User(getUserId(), getData("user_name"), getData("user_picture"));
        user.setEmail(getData("user_email"));
        user.setGender(getData("user_gender"));
        user.setMe(true);
        return user;
    }

    public FeedUser getFeedUser() {
        return hasAccount() ? new FeedUser(getUserId(), getData("user_name"), getData("user_picture")) : null;
    }

    public LayerUser getLayerUser() {
        return hasAccount() ? new LayerUser(getUserId(), getData("user_name"), getData("user_picture")) : null;
    }
}

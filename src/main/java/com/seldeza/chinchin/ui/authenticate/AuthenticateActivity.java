/*
 * Runs a two-step sign-in. A tap on the button starts a Facebook login. onSuccess checks that
 * every required permission was just granted, retries the login if not, and otherwise sends the
 * Facebook token to the server. AuthCallback takes that session, and this activity then requests
 * the user profile, which ShowMeCallback turns into analytics data, an Android account holding the
 * tokens and user details, and a move to the main screen. A Facebook cancel or error, or a failed
 * request, returns to the sign-in button through resetSignInUi.
 */
package com.seldeza.chinchin.ui.authenticate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AuthenticatorActivity;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.seldeza.chinchin.facebook.FacebookPermissions;
import com.seldeza.chinchin.model.Authentication;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.AuthenticatorServices;
import com.seldeza.chinchin.ui.main.MainActivity;
import com.seldeza.chinchin.util.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Authenticates with Facebook and the server and sets up the account.
 */
public class AuthenticateActivity extends AuthenticatorActivity implements FacebookCallback<LoginResult> {
    /**
     * These four fields are package-private so SignInClickListener can use them.
     */
    CallbackManager callbackManager;
    TextView signInButton;
    MixpanelAPI analytics;
    ProgressBar progressBar;

    /**
     * Carries the Facebook token and user id from onSuccess to authenticateWithServer.
     */
    private Map<String, String> authParams = Maps.newHashMap();
    /**
     * Set by applySession from the first server reply; trackUserProfile reads it to decide whether
     * to log a sign-up.
     */
    private boolean firstLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Moved to the top of its parent's drawing order so it shows above sibling views.
        progressBar.bringToFront();

        // Must exist before any login starts; onActivityResult hands Facebook's result to it.
        callbackManager = CallbackManager.Factory.create();
        analytics = MixpanelHelper.getMixpanelInstance(this);
        analytics.track("On Signup View", (JSONObject) null);

        ViewPager pager = (ViewPager) findViewById(R.id.auth_pager);
        pager.setAdapter(new AuthPagerAdapter(this, this));

        signInButton = (TextView) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new SignInClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Sends queued analytics events before the activity goes away.
        analytics.flush();
        super.onDestroy();
    }

    // Facebook callbacks

    @Override
    public void onSuccess(LoginResult result) {
        boolean hasPermissions = true;
        // A single required permission missing from the recently granted set marks the whole
        // result as incomplete.
        for (String perm : FacebookPermissions.PERMISSIONS) {
            if (!result.getRecentlyGrantedPermissions().contains(perm)) {
                hasPermissions = false;
            }
        }

        if (hasPermissions) {
            authParams.put("facebook_access_token", result.getAccessToken().getToken());
            authParams.put("facebook_user_id", result.getAccessToken().getUserId());
            authenticateWithServer();
        } else {
            // Asks for the same permissions again and re-registers this activity as the callback;
            // the progress state set by the click stays as it is.
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Lists.newArrayList(FacebookPermissions.PERMISSIONS));
            LoginManager.getInstance().registerCallback(callbackManager, this);
        }
    }

    @Override
    public void onCancel() {
        resetSignInUi();
    }

    @Override
    public void onError(FacebookException e) {
        Logger.reportError("Authenticate", "Facebook Exception", e);
        resetSignInUi();
    }

    // Authentication process

    void resetSignInUi() {
        resetSignInButton();
        // Also logs out of Facebook, so the next tap starts a fresh login.
        LoginManager.getInstance().logOut();
        progressBar.setVisibility(View.GONE);
    }


    private void authenticateWithServer() {
        String accessToken = authParams.get("facebook_access_token");
        String facebookUserId = authParams.get("facebook_user_id");
        // Locale text such as en_US and a time zone id such as America/New_York are sent with both
        // server requests.
        String locale = Locale.getDefault().toString();
        String timeZone = TimeZone.getDefault().getID();
        String tutorial = "new";

        ApiClient.createService(AuthenticatorServices.class).authenticate(accessToken, locale, timeZone, tutorial,
                new AuthCallback(this, facebookUserId));
    }

    void authenticateWithShowMe(Authentication authData) {
        String authToken = authData.getAuthToken();
        String userId = authData.getUserId();
        String locale = Locale.getDefault().toString();
        String timeZone = TimeZone.getDefault().getID();

        ApiClient.createService(AuthenticatorServices.class).authenticateShowMe(authToken, userId, locale, timeZone,
                new ShowMeCallback(this, authData));
    }

    void applySession(Authentication data) {
        String alias = data.getUserId();
        if (!TextUtils.isEmpty(alias)) {
            // Links the server user id to the current analytics distinct id; skipped when the
            // reply has no id.
            analytics.alias(alias, analytics.getDistinctId());
        }
        firstLogin = data.isCreated();
    }

    private void trackSignUp() {
        analytics.track("Sign up", (JSONObject) null);
        Map<String, Object> subscription = Maps.newHashMap();
        subscription.put("First Login", MixpanelHelper.getLocalDateTime());
        // The "once" variant keeps an existing First Login value, so the first recorded time is
        // never overwritten.
        analytics.registerSuperPropertiesOnceMap(subscription);
    }

    /**
     * Gender becomes a super property on later events. Name, email, gender, locale and login time
     * go onto the people profile identified by the current distinct id.
     */
    void trackUserProfile(User userData) {
        if (firstLogin) {
            trackSignUp();
        }

        String name = userData.getName();
        String email = userData.getEmail();
        String gender = userData.getGender();
        String locale = Locale.getDefault().toString();

        Map<String, Object> superProps = Maps.newHashMap();
        Map<String, Object> userProps = Maps.newHashMap();
        superProps.put("gender", gender);
        userProps.put("name", name);
        userProps.put("email", email);
        userProps.put("gender", gender);
        userProps.put("locale", locale);
        userProps.put("last_login", MixpanelHelper.getLocalDateTime());

        analytics.registerSuperPropertiesMap(superProps);
        analytics.getPeople().identify(analytics.getDistinctId());
        analytics.getPeople().setMap(userProps);
    }

    public void createAccount(String name, String email, Authentication authData, User userData) {
        AccountManager mgr = AccountManager.get(getApplicationContext());
        Account account = new Account(name, "com.seldeza.chinchin.authenticator");
        // The email argument goes into the account's password slot; ShowMeCallback passes the user
        // id as text there.
        mgr.addAccountExplicitly(account, email, null);

        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.seldeza.chinchin.authenticator");

        mgr.setUserData(account, "auth_token", authData.getAuthToken());
        mgr.setUserData(account, "auth_secret", authData.getAuthSecret());
        mgr.setUserData(account, "facebook_id", authData.getFacebookId());

        // Account user data holds only strings, so the numeric id is converted.
        mgr.setUserData(account, "user_id", String.valueOf(userData.getId()));
        mgr.setUserData(account, "user_email", userData.getEmail());
        mgr.setUserData(account, "user_name", userData.getName());
        mgr.setUserData(account, "user_picture", userData.getPicture());
        mgr.setUserData(account, "user_gender", userData.getGender());

        // The account name and type are returned both through the base class's result bundle and
        // as the activity result.
        setResultBundle(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    /**
     * Prefers the email, then the name, then a fixed fallback text; for example, an empty email
     * with a non-empty name returns the name.
     */
    String displayName(User user) {

        String name = "Clinkr";
        if (!TextUtils.isEmpty(user.getEmail())) {
            name = user.getEmail();
        } else if (!TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        }
        return name;
    }


    public boolean isFirstLogin() {
        return firstLogin;
    }

    private void finishToMain() {
        Intent intent = MainActivity.createIntent();
        ActivityCompat.startActivity(getActivity(), intent, null);
        finish();
    }

    public void onAuthComplete() {
        finishToMain();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's result arrives here and is forwarded, so the callback manager can route it to
        // onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Undoes the relabel and disable that SignInClickListener applies on tap.
     */
    public void resetSignInButton() {
        signInButton.setText(R.string.sign_in_button_facebook);
        signInButton.setEnabled(true);
    }
    
}

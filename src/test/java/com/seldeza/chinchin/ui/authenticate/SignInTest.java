/*
 * Robolectric tests that drive Facebook sign-in from the tutorial screen against a backend server
 * started for each test. open() builds TutorialActivity and clicks sign in, finishFacebookLogin()
 * runs the FacebookActivity the app started and feeds its result back, and signIn() waits for the
 * activity to finish and returns the next screen's intent. The facebook.identity property, given
 * as id:name, determines the identity the login reports, as the 777 and Bea Kim assertions show.
 * facebook.declined makes a permission go ungranted. Both properties are cleared in tearDown so
 * they never carry over between tests.
 */
package com.seldeza.chinchin.ui.authenticate;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.main.MainActivity;
import com.seldeza.chinchin.ui.onboarding.OnBoardingActivity;
import com.seldeza.chinchin.ui.tutorial.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signing in with Facebook from the tutorial screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackendServer server;
    private final AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // A new backend for every test; tearDown stops it again.
        server = AppTestSupport.startBackend();
        // A two-word name, as the README documents.
        System.setProperty("facebook.identity", "777:Bea Kim");
    }

    @After
    public void tearDown() {
        System.clearProperty("facebook.identity");
        // Cleared even when the test never set it, so a failing permission test cannot affect the
        // next one.
        System.clearProperty("facebook.declined");
        server.stop();
    }

    private AuthenticateActivity open() {
        // Starts from the intent the Navigator builds for the tutorial; TutorialActivity must be
        // an AuthenticateActivity for this assignment to compile.
        AuthenticateActivity activity = Robolectric.buildActivity(TutorialActivity.class,
                Navigator.getInstance().createIntent(Screen.TUTORIAL)).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        return activity;
    }

    /** Runs the Facebook login screen stand-in that the activity started, and hands its result back. */
    private static ShadowActivity.IntentForResult finishFacebookLogin(Activity activity) {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, login.intent).setup().get();
        // Delivers FacebookActivity's result code and intent to the app activity's
        // onActivityResult, as the system would once the login screen finishes.
        shadowOf(activity).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        return login;
    }

    private Intent signIn() throws Exception {
        AuthenticateActivity activity = open();
        finishFacebookLogin(activity);
        // Sign-in goes on asynchronously after the result arrives, so poll until the activity
        // finishes before reading which screen it started.
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLoginCreatesTheAccountAndOpensOnboarding() throws Exception {
        Intent next = signIn();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        // The created extra marks a first login, which is why onboarding rather than main follows.
        assertTrue(next.getBooleanExtra("created", false));

        BackendStore.User user = server.getStore().findByFacebookId("777");
        assertEquals("Bea Kim", user.name);
        Account account = accounts.getAccountsByType(AccountHelper.ACCOUNT_TYPE)[0];
        assertEquals("Bea Kim", account.name);
        // The account password holds the backend user id as a decimal string.
        assertEquals(String.valueOf(user.id), accounts.getPassword(account));
        assertEquals(user.authToken, accounts.getUserData(account, "auth_token"));
        assertEquals(user.authSecret, accounts.getUserData(account, "auth_secret"));
        assertEquals("777", accounts.getUserData(account, "facebook_id"));
        assertEquals(String.valueOf(user.id), accounts.getUserData(account, "user_id"));

        // Later calls sign with the stored Facebook id and secret.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(user.authSecret.getBytes("US-ASCII"), "HmacSHA256"));
        // Expected signature: HMAC-SHA256 of the Facebook id, keyed with authSecret,
        // Base64-encoded, with + and / percent-encoded; any = padding is left as it is.
        String signature = Base64.getEncoder().encodeToString(mac.doFinal("777".getBytes("US-ASCII")))
                .replace("+", "%2B").replace("/", "%2F");
        assertEquals(signature, ApiClient.getAuthParams(RuntimeEnvironment.getApplication()).get("auth_signature"));
    }

    @Test
    public void laterLoginOpensMain() throws Exception {
        // Creating user 777 first makes this a returning login, so main opens and no second
        // account is stored.
        server.getStore().createUser("777", "Bea Kim", "female");
        Intent next = signIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, accounts.getAccountsByType(AccountHelper.ACCOUNT_TYPE).length);
    }

    @Test
    public void missingPermissionAsksAgainBeforeCallingTheServer() throws Exception {
        System.setProperty("facebook.declined", "user_friends");
        AuthenticateActivity activity = open();
        finishFacebookLogin(activity);
        // Idle instead of waitFor, because the activity is not expected to finish; the checks
        // below must find no user and no account.
        AppTestSupport.idle();
        assertNull(server.getStore().findByFacebookId("777"));
        assertEquals(0, accounts.getAccountsByType(AccountHelper.ACCOUNT_TYPE).length);

        // The login screen opens again for all the permissions; granting them signs in.
        System.clearProperty("facebook.declined");
        // With the property cleared, the second login grants everything; the repeated request must
        // ask for all three permissions.
        assertEquals(3, finishFacebookLogin(activity).intent.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS).size());
        waitFor(activity::isFinishing);
        assertEquals(1, accounts.getAccountsByType(AccountHelper.ACCOUNT_TYPE).length);
    }
}

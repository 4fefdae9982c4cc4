package com.seldeza.chinchin.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.seldeza.chinchin.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1-2: the account sign-in stores is what routing and every API call read back. */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAccountNothingIsSignedIn() {
        AccountHelper helper = new AccountHelper(context);
        assertFalse(helper.hasAccount());
        assertEquals(-1, helper.getUserId());
        assertNull(helper.getAuthToken());
        assertNull(helper.getCredentials());
        assertNull(helper.getUser());
    }

    @Test
    public void readsTheStoredAccountAndSignsWithItsSecret() throws Exception {
        // The same keys AuthenticateActivity.createAccount stores.
        AccountManager manager = AccountManager.get(context);
        Account account = new Account("ann@example.com", "com.seldeza.chinchin.authenticator");
        manager.addAccountExplicitly(account, "42", null);
        manager.setUserData(account, "auth_token", "token-1");
        manager.setUserData(account, "auth_secret", "s3cret");
        manager.setUserData(account, "facebook_id", "1000123");
        manager.setUserData(account, "user_id", "42");
        manager.setUserData(account, "user_email", "ann@example.com");
        manager.setUserData(account, "user_name", "Ann");
        manager.setUserData(account, "user_picture", "http://127.0.0.1/ann.jpg");
        manager.setUserData(account, "user_gender", "female");

        AccountHelper helper = new AccountHelper(context);
        assertTrue(helper.hasAccount());
        assertEquals(42, helper.getUserId());
        assertEquals("token-1", helper.getAuthToken());
        User user = helper.getUser();
        assertEquals(42, user.getId());
        assertEquals("Ann", user.getName());
        assertEquals("http://127.0.0.1/ann.jpg", user.getPicture());
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("female", user.getGender());
        assertEquals("Ann", helper.getLayerUser().getName());

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("s3cret".getBytes("US-ASCII"), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal("1000123".getBytes("US-ASCII")))
                .replace("+", "%2B").replace("/", "%2F");
        assertEquals(expected, helper.getCredentials());
    }
}

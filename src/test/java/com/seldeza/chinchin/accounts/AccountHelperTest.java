package com.seldeza.chinchin.accounts;

import android.content.Context;

import com.seldeza.chinchin.model.Authentication;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.ui.authenticate.AuthenticateActivity;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    public void readsTheAccountSignInCreatesAndSignsWithItsSecret() throws Exception {
        // Sign-in's last step, with the server's answers as the callbacks parse them.
        Authentication auth = JsonUtils.fromJson(new JSONObject(
                "{status:'created', user_id:'42', auth_token:'token-1', auth_secret:'s3cret'}"), Authentication.class);
        auth.setFacebookId("1000123");
        User me = JsonUtils.fromJson(new JSONObject("{id:42, name:'Ann', picture:'http://127.0.0.1/ann.jpg',"
                + " email:'ann@example.com', gender:'female', profile_photos:[]}"), User.class);
        AuthenticateActivity activity = Robolectric.buildActivity(AuthenticateActivity.class).get();
        activity.createAccount("ann@example.com", "42", auth, me);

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

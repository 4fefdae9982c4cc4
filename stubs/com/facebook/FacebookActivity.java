/*
 * Errors also come back as RESULT_OK, and LoginManager tells them apart by EXTRA_ERROR. An
 * identity of "42:x" gives user id "42".
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's login screen; there is no Facebook service here. It signs in as
 * the identity that the system property "facebook.identity" names ("<user id>" or
 * "<user id>:<name>"): the user id is the part before the first ':', and the access token is
 * "fb:" followed by the identity in URL-safe Base64 (a URL-safe token, as Facebook's are), which the
 * backend stand-in exchanges for its user. It grants the asked permissions except those the user
 * declines, listed comma-separated in the system property "facebook.declined". With no identity set
 * the result carries an error. It shows nothing: it sets its result and finishes in onCreate.
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    public static final String EXTRA_GRANTED = "com.facebook.login.granted";
    public static final String EXTRA_TOKEN = "com.facebook.login.token";
    public static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    public static final String EXTRA_ERROR = "com.facebook.login.error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String identity = System.getProperty("facebook.identity");
        Intent result = new Intent();
        if (TextUtils.isEmpty(identity)) {
            result.putExtra(EXTRA_ERROR, "No Facebook identity is set (system property facebook.identity)");
        } else {
            List<String> declined = Arrays.asList(System.getProperty("facebook.declined", "").split(","));
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> asked = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            if (asked != null) {
                for (String permission : asked) {
                    if (!declined.contains(permission)) {
                        granted.add(permission);
                    }
                }
            }
            result.putExtra(EXTRA_TOKEN, "fb:" + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(identity.getBytes(StandardCharsets.UTF_8)));
            result.putExtra(EXTRA_USER_ID, identity.split(":", 2)[0]);
            result.putStringArrayListExtra(EXTRA_GRANTED, granted);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}

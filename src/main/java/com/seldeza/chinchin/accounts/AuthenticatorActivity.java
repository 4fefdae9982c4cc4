/*
 * Gives the sign-in screens a way to hand their result bundle to the account manager caller. It
 * also lets them refer to themselves as an Activity.
 */
package com.seldeza.chinchin.accounts;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the sign-in screens: the result bundle set here goes back to the account manager caller
 * when the activity finishes.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity {

    public Activity getActivity() {
        return this;
    }

    public final void setResultBundle(Bundle result) {
        setAccountAuthenticatorResult(result);
    }
}

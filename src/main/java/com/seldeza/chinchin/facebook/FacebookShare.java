/*
 * Builds a share intent for the signed-in user, read fresh from the account manager, and starts it
 * from the given activity. getUser gives null when there is no account.
 */
package com.seldeza.chinchin.facebook;

import android.app.Activity;

import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.ui.user.me.share.ShareIntentFactory;

/**
 * Invites friends to the app through the system share sheet.
 */
public final class FacebookShare {

    private FacebookShare() {
    }

    public static void shareInvite(Activity activity) {
        activity.startActivity(ShareIntentFactory.createShareIntent(activity, new AccountHelper(activity).getUser()));
    }
}

/*
 * Runs on the main thread after the splash delay, asks AccountHelper whether an account exists,
 * and opens the main screen or the tutorial to match.
 */
package com.seldeza.chinchin.ui;

import com.seldeza.chinchin.accounts.AccountHelper;

class SplashNavigator implements Runnable {
    final SplashActivity activity;

    SplashNavigator(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        if (new AccountHelper(activity.getApplicationContext()).hasAccount()) {
            activity.openMainScreen();
        } else {
            activity.openTutorial();
        }
    }
}

/*
 * Creates one AccountAuthenticator when the service starts and returns its binder to every client
 * that binds. The account manager therefore always talks to that single object.
 */
package com.seldeza.chinchin.accounts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the account manager to AccountAuthenticator (action android.accounts.AccountAuthenticator).
 */
public class AuthenticatorService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}

/*
 * LoginManager.onLoginResult calls these.
 */
package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: how a login ends, as CallbackManager reports it.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

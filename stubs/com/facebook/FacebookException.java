/*
 * Carries FacebookActivity's error extra as its message.
 */
package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException: the error a failed login hands to
 * FacebookCallback.onError.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}

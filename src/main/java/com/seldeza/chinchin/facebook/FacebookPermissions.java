/*
 * Holds one fixed array of permission names; the class is never instantiated.
 */
package com.seldeza.chinchin.facebook;

/**
 * Read permissions asked at Facebook login; sign-in goes on only when all are granted.
 */
public final class FacebookPermissions {

    public static final String[] PERMISSIONS = {"public_profile", "email", "user_friends"};

    private FacebookPermissions() {
    }
}

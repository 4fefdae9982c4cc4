/*
 * Immutable pair of a sender's user id and name, stored as given and unchecked, so either may be
 * null.
 */
package com.calroto.sdk.messaging;

/**
 * The sender of a message.
 */
public class Actor {
    private final String userId;
    private final String name;

    public Actor(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}

/*
 * Fluent holder: pushNotificationMessage stores the text and returns the same object for chaining,
 * and the getter gives null until the text is set.
 */
package com.calroto.sdk.messaging;

/**
 * Options for a new message: the text of the push notification the recipients get.
 */
public class MessageOptions {
    private String pushNotificationMessage;

    public MessageOptions pushNotificationMessage(String text) {
        this.pushNotificationMessage = text;
        return this;
    }

    public String getPushNotificationMessage() {
        return pushNotificationMessage;
    }
}

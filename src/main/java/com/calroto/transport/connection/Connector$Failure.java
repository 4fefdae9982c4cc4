/*
 * Lists the reasons a connect gives up, each with a code taken from its position: CANCELLED 1,
 * TOO_MANY_RETRIES 2, ERROR 3.
 */
package com.calroto.transport.connection;

/** Why a Connector gave up; getCode() is the cause Connector$Listener.onFailure receives. */
public enum Connector$Failure {
    CANCELLED, TOO_MANY_RETRIES, ERROR;

    public int getCode() {
        return ordinal() + 1;
    }

    public static Connector$Failure[] all() {
        return values().clone();
    }
}

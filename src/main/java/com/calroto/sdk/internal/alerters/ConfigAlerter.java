/*
 * Callback for a changed transport configuration.
 */
package com.calroto.sdk.internal.alerters;

/**
 * Told when a fetched transport configuration differs from the stored one.
 */
public interface ConfigAlerter {
    void onConfigChanged();
}

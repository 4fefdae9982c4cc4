/*
 * Holds only the two event types, connection available and unavailable, as a nested enum.
 */
package com.calroto.sdk.services;

/**
 * Events the SDK's services report about the device's network.
 */
public class LayerReceiver {
    public static class ServiceEvent {
        public enum Type {
            CONNECTION_AVAILABLE, CONNECTION_UNAVAILABLE
        }
    }
}

/*
 * Carries the key managers for a TLS connection; the array is kept by reference and returned as
 * given, null included.
 */
package com.calroto.transport.http;

import javax.net.ssl.KeyManager;

/**
 * TLS settings of a connection: the key managers holding the client certificate, or null for
 * none.
 */
public class ConnectionConfig {
    private final KeyManager[] keyManagers;

    public ConnectionConfig(KeyManager[] keyManagers) {
        this.keyManagers = keyManagers;
    }

    public KeyManager[] getKeyManagers() {
        return keyManagers;
    }
}

/*
 * Makes trust decisions by passing every client, server and issuer check to the platform's default
 * X509 trust manager, which is found once at construction. The factory reference is kept alongside
 * it.
 */
package com.calroto.transport.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust decisions of a TlsSocketFactory: the platform's default trust store decides.
 */
final class TransportTrustManager implements X509TrustManager {
    final TlsSocketFactory factory;
    private final X509TrustManager platform;

    TransportTrustManager(TlsSocketFactory factory) {
        this.factory = factory;
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory load the platform's default
            // trust store.
            tmf.init((KeyStore) null);
            X509TrustManager found = null;
            // If several X509 trust managers come back, the last one wins.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) found = (X509TrustManager) tm;
            }
            this.platform = found;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No platform trust manager", e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}

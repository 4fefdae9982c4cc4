/*
 * Supplies the hostname check that SyncClient installs on its HTTP transport; TransportConfig
 * builds a new instance on each getHostnameVerifier call.
 */
package com.calroto.transport.config;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks hostnames by handing each one to the platform's default HTTPS verifier.
 */
final class PlatformHostnameVerifier
implements HostnameVerifier {
  final TransportConfig config;

  PlatformHostnameVerifier(TransportConfig transportConfig) {
    this.config = transportConfig;
  }

  @Override
  public final boolean verify(String hostname, SSLSession session) {
    // The default verifier is looked up on every call, so one set later through
    // HttpsURLConnection.setDefaultHostnameVerifier is used too.
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}

/*
 * Holds three endpoint URLs, exposed through the Endpoints getters, along with the TransportConfig
 * it was built from. Every field is final and set once in the constructor, and null URLs are
 * stored as given.
 */
package com.calroto.transport.config;

import java.net.URL;

final class EndpointUrls
implements Endpoints {
  final TransportConfig config;
  final URL primaryUrl;
  final URL secondaryUrl;
  final URL tertiaryUrl;

  EndpointUrls(TransportConfig transportConfig, URL primary, URL secondary, URL tertiary) {
    this.config = transportConfig;
    this.primaryUrl = primary;
    this.secondaryUrl = secondary;
    this.tertiaryUrl = tertiary;
  }

  @Override
  public final URL getPrimaryUrl() {
    return this.primaryUrl;
  }

  @Override
  public final URL getSecondaryUrl() {
    return this.secondaryUrl;
  }

  @Override
  public final URL getTertiaryUrl() {
    return this.tertiaryUrl;
  }
}

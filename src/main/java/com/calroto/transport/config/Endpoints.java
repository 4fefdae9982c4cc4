/*
 * Gives the three service base URLs that a config resolves to.
 */
package com.calroto.transport.config;

import java.net.URL;

/** The service addresses: sync API (primary), sessions (secondary) and config (tertiary). */
public interface Endpoints {
    URL getPrimaryUrl();

    URL getSecondaryUrl();

    URL getTertiaryUrl();
}

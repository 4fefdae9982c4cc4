/*
 * Not generic; it holds only a name.
 */
package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: names a service that a GoogleApiClient is built for
 * (here only LocationServices.API).
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' FusedLocationProviderApi: the last fix and location updates,
 * read from the device's location service through a connected GoogleApiClient.
 */
public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
}

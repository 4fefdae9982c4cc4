package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' LocationServices. The fused provider hands on to
 * android.location.LocationManager: the last fix is the newest one any enabled provider knows,
 * and updates come from the platform providers the request's priority allows (GPS and network for
 * high accuracy, network for the others, passive for no power).
 */
public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = connectedManager(client);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            LocationManager manager = connectedManager(client);
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // A listener asked again replaces its earlier request.
            android.location.LocationListener previous = client.putLocationListener(listener, platformListener);
            if (previous != null) {
                manager.removeUpdates(previous);
            }
            long minTime = Math.min(request.getInterval(), request.getFastestInterval());
            for (String provider : providersFor(request.getPriority(), manager)) {
                manager.requestLocationUpdates(provider, minTime, 0f, platformListener, Looper.getMainLooper());
            }
        }
    };

    private LocationServices() {
    }

    static LocationManager connectedManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return client.getLocationManager();
    }

    static List<String> providersFor(int priority, LocationManager manager) {
        List<String> wanted = new ArrayList<>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (priority != LocationRequest.PRIORITY_NO_POWER) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        } else {
            wanted.add(LocationManager.PASSIVE_PROVIDER);
        }
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }
}

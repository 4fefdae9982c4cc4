package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' LocationListener: receives the fixes that
 * LocationServices.FusedLocationApi delivers.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}

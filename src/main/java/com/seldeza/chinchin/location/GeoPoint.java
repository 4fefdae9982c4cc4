/*
 * Immutable latitude/longitude pair compared by value. equals and hashCode both work on the exact
 * bits of the two doubles, so points match only when both coordinates are identical, which keeps
 * it usable as a map key or set element.
 */
package com.seldeza.chinchin.location;

public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double aLatitude, double aLongitude) {
        latitude = aLatitude;
        longitude = aLongitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GeoPoint geoPoint = (GeoPoint) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, the same
        // way the bit-based hashCode below does.
        return Double.compare(geoPoint.latitude, latitude) == 0 && Double.compare(geoPoint.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(latitude);
        int result = (int) (temp ^ (temp >>> 32));
        final long temp1 = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp1 ^ (temp1 >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "GeoPoint{" +
                "mLatitude=" + latitude +
                ", mLongitude=" + longitude +
                '}';
    }
}

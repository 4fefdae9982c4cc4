/*
 * Holds one shared, immutable GeoPoint constant named for Seoul.
 */
package com.seldeza.chinchin.location;

public class LocationConstants {

    public static final GeoPoint SEOUL = new GeoPoint(37.5985, 126.9783);
}

/*
 * Wraps a Google Play services client to deliver device fixes to one caller-supplied listener and
 * to reverse-geocode the latest fix. The caller calls start (connect); onConnected then runs
 * startUpdates. startUpdates first pushes an immediate fix through notifyLocation, taking the
 * fused last location or else the platform LocationManager's best provider, and then subscribes to
 * periodic fused updates that arrive in onLocationChanged. Fixes are cached in lastLocation, which
 * getLatitude, getLongitude and the Geocoder lookups read. Connection failures are relayed to the
 * failure listener, and static helpers cover SIM country, GPS state, the settings screen and error
 * dialogs.
 */
package com.seldeza.chinchin.location;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.seldeza.chinchin.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private GoogleApiClient apiClient;
    private android.location.Location lastLocation;
    private Context context;
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener;
    private com.google.android.gms.location.LocationListener locationListener;
    private LocationRequest locationRequest;

    /**
     * The client gets this object as both its connection and its failure callback, so it can start
     * updates on connect and relay failures. The request asks for a fix about every 10 s, accepts
     * one as often as every 5 s, and uses the given priority.
     */
    public LocationProvider(Context aContext, int locationPriority, GoogleApiClient.OnConnectionFailedListener aFailedListener, LocationListener aListener) {

        context = aContext;
        apiClient = buildApiClient(aContext, this, this);
        connectionFailedListener = aFailedListener;
        locationListener = aListener;

        locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        locationRequest.setPriority(locationPriority);
    }

    /**
     * Same as the main constructor, with high-accuracy priority.
     */
    public LocationProvider(Context aContext, GoogleApiClient.OnConnectionFailedListener aFailedListener, LocationListener aListener) {

        this(aContext, LocationRequest.PRIORITY_HIGH_ACCURACY, aFailedListener, aListener);
    }

    /**
     * Caches the incoming fix in lastLocation, even when it is null. A non-null fix is forwarded
     * whenever a listener is set. A null fix is forwarded only when the platform's best last-known
     * location exists, and even then the listener receives the null value, not the platform fix.
     */
    @Override
    public final void onLocationChanged(Location location) {
        boolean noRetrieval = false;
        Logger.debug("LocationProvider", "onLocationChanged .....................");
        lastLocation = location;

        // the fused location is queried but its result does not change the outcome
        getLastLocation();
        if (location == null)
            noRetrieval = null == getBestLastKnownLocation();

        if (!noRetrieval && locationListener != null)
            locationListener.onLocationChanged(location);
    }

    /**
     * Pushes a fix without waiting for an update: first the fused last location, then the
     * platform's best provider. lastLocation is overwritten and the listener notified only when
     * one of them is non-null, so an earlier fix survives a miss.
     */
    public final void notifyLocation() {
        Location location = getLastLocation();
        if (location == null)
            location = getBestLastKnownLocation();
        if (location != null)
            lastLocation = location;

        if (location != null && locationListener != null)
            locationListener.onLocationChanged(location);
    }

    /**
     * Returns the fused provider's cached fix, which may be null when none is known.
     */
    public final Location getLastLocation() {
        return LocationServices.FusedLocationApi.getLastLocation(apiClient);
    }

    /**
     * Registers only the LocationServices API. It is static so other callers can build a client
     * with their own callbacks.
     */
    public static GoogleApiClient buildApiClient(Context aContext, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {

        return new GoogleApiClient.Builder(aContext).addApi(LocationServices.API).addConnectionCallbacks(callbacks).addOnConnectionFailedListener(failedListener).build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Connecting is what starts updates; resume also calls startUpdates, but that does nothing
        // until the client is connected.
        startUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        if (connectionFailedListener != null)
            connectionFailedListener.onConnectionFailed(connectionResult);
    }

    public final void startUpdates() {
        // The guard makes calls made before connection a no-op; onConnected calls this again once
        // the client is connected.
        if (apiClient.isConnected()) {
            Logger.debug("LocationProvider", "Location update resumed .....................");
            // Notifying first gives the listener a fix right away, before the first periodic
            // update arrives.
            notifyLocation();

            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    /**
     * Boxed so that null means no fix has been cached yet.
     */
    public final Double getLatitude() {
        return lastLocation == null ? null : lastLocation.getLatitude();
    }

    public final Double getLongitude() {
        return lastLocation == null ? null : lastLocation.getLongitude();
    }

    public final String getCountryName2() throws IOException {
        return getCountryNameAt(0);
    }

    /**
     * Returns "" when geocoding finds no addresses. Otherwise index must be below the number of
     * results (at most 20), or get throws IndexOutOfBoundsException.
     */
    public final String getCountryNameAt(int index) throws IOException {
        return getAddresses().isEmpty() ? "" : getAddresses().get(index).getCountryName();
    }

    /**
     * Reverse-geocodes lastLocation in the default locale, asking for up to 20 results. It returns
     * an empty mutable list when there is no fix or the Geocoder yields null, so callers only need
     * to test isEmpty. A Geocoder IOException propagates to the caller.
     */
    public final List<Address> getAddresses() throws IOException {
        List<Address> list;
        if (lastLocation == null) {
            list = Lists.newArrayList();
        } else {
            Double latitude = getLatitude();
            Double longitude = getLongitude();

            if (latitude == null || longitude == null) {
                list = Lists.newArrayList();
            } else {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                list = geocoder.getFromLocation(latitude, longitude, 20);

                if (list == null)
                    list = Lists.newArrayList();
            }
        }

        return list;
    }

    public final String getAdminArea2() throws IOException {
        return getAdminAreaAt(0);
    }

    /**
     * Same lookup as getCountryNameAt, reading the admin area. It returns "" when there are no
     * addresses and needs index below the result count.
     */
    public final String getAdminAreaAt(int index) throws IOException {
        return getAddresses().isEmpty() ? "" : getAddresses().get(index).getAdminArea();
    }

    public static void showErrorDialog(FragmentManager manager, int errorCode) {

        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();

        // Pass the error that should be displayed
        Bundle args = new Bundle();
        // The error code travels in the fragment arguments under "dialog_error", and the same
        // string is used as the fragment tag.
        args.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(manager, "dialog_error");
    }

    public final void connect() {
        apiClient.connect();
    }

    public final boolean isConnected() {
        return apiClient.isConnected();
    }

    public final boolean isConnecting() {
        return apiClient.isConnecting();
    }

    public final void disconnect() {
        // Disconnects only a connected client, so stop does nothing on a client that never
        // finished connecting.
        if (apiClient.isConnected())
            apiClient.disconnect();
    }

    /**
     * Lifecycle aliases: start connects, resume restarts updates only if already connected, and
     * stop disconnects.
     */
    public final void start() {
        connect();
    }

    public final void resume() {
        startUpdates();
    }

    public final void stop() {

        disconnect();
    }

    // 단말의 국가코드 리턴
    public static String getSimCountryCode(Context aContext) {

        // Uses the SIM's ISO country code, falls back to the network's, and returns "" when both
        // are empty. It also returns "" when any call throws, for example when no telephony
        // service is available.
        String countryCode = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = telephonyManager.getSimCountryIso();

            if (TextUtils.isEmpty(countryCode)) {
                countryCode = telephonyManager.getNetworkCountryIso();

                if (TextUtils.isEmpty(countryCode))
                    countryCode = "";
            }
        } catch (Exception e) {
            countryCode = "";
        }

        return countryCode;
    }

    public static boolean isGpsEnabled(Context aContext) {

        LocationManager locationManager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network-based location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openLocationSettings(Activity aActivity) {

        Intent gpsSettingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // 256 is the request code handed back to the activity's onActivityResult when the settings
        // screen closes.
        aActivity.startActivityForResult(gpsSettingsIntent, 256);
    }

    /**
     * Asks for fine accuracy at low power with no altitude, bearing or cost.
     * getBestLastKnownLocation uses it to pick a platform provider when the fused provider has
     * nothing.
     */
    private static Criteria createCriteria() {
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        return criteria;
    }

    private Location getBestLastKnownLocation() {

        Location location = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly set to true, only providers that are currently enabled are considered.
        // A null or empty result skips the lookup and returns null.
        String locationProvider = locationManager.getBestProvider(createCriteria(), true);

        if (!TextUtils.isEmpty(locationProvider))
            location = locationManager.getLastKnownLocation(locationProvider); //may return null

        return location;
    }
}

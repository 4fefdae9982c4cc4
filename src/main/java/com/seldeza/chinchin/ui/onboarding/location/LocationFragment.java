/*
 * Location page of onboarding: it drives a LocationProvider through the fragment lifecycle, shows
 * the detected place on the change-city button, and lets the next button upload coordinates, after
 * which LocationCallback ends onboarding. The resolving flag links connection-failure handling,
 * onStart and onActivityResult so only one resolution runs at a time. Click listeners in this
 * package reach locationHelper, nextButton and sendLocation directly.
 */
package com.seldeza.chinchin.ui.onboarding.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.location.LocationProvider;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MeServices;
import com.seldeza.chinchin.ui.onboarding.OnBoardingFragment;
import com.seldeza.chinchin.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import retrofit.Callback;

public class LocationFragment extends OnBoardingFragment
        implements GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Created in onCreate; the click listeners call startUpdates and read coordinates through it.
     */
    LocationProvider locationHelper;
    /**
     * Set while a connection-failure resolution or error dialog is pending; cleared only by the
     * 1001 result.
     */
    private boolean resolving = false;
    /**
     * Package-visible so LocationCallback can re-enable it after a failed upload.
     */
    Button nextButton;
    private Button locationButton;
    private View settingsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is passed twice, as it implements both the connection-failure and the
        // location listener interfaces.
        locationHelper = new LocationProvider(getActivity(), this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        locationButton = (Button) view.findViewById(R.id.onboarding_view_change_city);
        locationButton.setOnClickListener(new EnableLocationClickListener(this));

        settingsView = view.findViewById(R.id.onboarding_view_settings);
        settingsView.setOnClickListener(new OpenSettingsClickListener(this));

        nextButton = (Button) view.findViewById(R.id.button_next);
        nextButton.setOnClickListener(new RequestLocationClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // While a resolution is pending the helper is not started again; onActivityResult connects
        // it when the resolution succeeds.
        if (!resolving) {
            locationHelper.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        locationHelper.resume();
    }

    @Override
    public void onStop() {
        locationHelper.stop();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001: connection error resolution, 100: location settings screen
        if (requestCode == 1001) {
            resolving = false;
            if (resultCode == Activity.RESULT_OK) {
                // Connects only when idle, so a connection already under way is not begun twice.
                if (!locationHelper.isConnecting() && !locationHelper.isConnected()) {
                    locationHelper.connect();
                }
            }
        } else if (requestCode == 100) {
            // Returning from the settings screen reruns the visibility check, so the change-city
            // button replaces the settings view once GPS is on.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            locationHelper.resume();
            // A detached fragment counts as GPS off and gets the settings view.
            if (isAdded() && LocationProvider.isGpsEnabled(getActivity())) {
                settingsView.setVisibility(View.GONE);
                locationButton.setVisibility(View.VISIBLE);
            } else {
                settingsView.setVisibility(View.VISIBLE);
                locationButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocationLabel();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!resolving) {
            if (result.hasResolution()) {
                try {
                    // Set before starting, so a second failure arriving meanwhile is ignored.
                    resolving = true;
                    if (isAdded()) {
                        result.startResolutionForResult(getActivity(), 1001);
                    }
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the helper simply tries to connect
                    // again.
                    locationHelper.connect();
                }
            } else {
                LocationProvider.showErrorDialog(getFragmentManager(), result.getErrorCode());
                resolving = true;
            }
        }
    }

    private void updateLocationLabel() {
        Logger.debug("UI update initiated .............");
        StringBuilder sb = new StringBuilder();

        try {
            // Korean locales get the order country, area; every other locale gets area, country.
            if (Locale.KOREA.equals(Locale.getDefault()) || Locale.KOREAN.equals(Locale.getDefault())) {
                sb.append(locationHelper.getCountryName2()).append(", ")
                        .append(locationHelper.getAdminArea2());
            } else {
                sb.append(locationHelper.getAdminArea2()).append(", ")
                        .append(locationHelper.getCountryName2());
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            sb.append("");
        }

        // If the first lookup throws, nothing was appended, so the button falls back to the
        // refresh text.
        if (TextUtils.isEmpty(sb.toString())) {
            locationButton.setText(R.string.refresh_location);
        } else {
            locationButton.setText(sb);
        }
    }

    /**
     * Sends the coordinates with the common request params; the reply arrives later on the given
     * callback.
     */
    final void sendLocation(Context context, double latitude, double longitude, Callback<JSONObject> callback) {
        ApiClient.createService(MeServices.class)
                .putLocation(ApiClient.getCommonParams(context), latitude, longitude, callback);
    }
}

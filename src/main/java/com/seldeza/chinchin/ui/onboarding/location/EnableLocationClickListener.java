/*
 * Handles the change-city button: with the fragment attached and GPS on it starts location
 * updates, with GPS off it opens location settings, and when detached it does nothing.
 */
package com.seldeza.chinchin.ui.onboarding.location;

import android.view.View;

import com.seldeza.chinchin.location.LocationProvider;

class EnableLocationClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    EnableLocationClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isAdded() && LocationProvider.isGpsEnabled(fragment.getActivity())) {
            fragment.locationHelper.startUpdates();
        } else if (fragment.isAdded()) {
            LocationProvider.openLocationSettings(fragment.getActivity());
        }
    }
}

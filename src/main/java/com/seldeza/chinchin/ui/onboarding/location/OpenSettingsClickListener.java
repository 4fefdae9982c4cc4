/*
 * Opens the system location settings from the settings view, and only while the fragment is
 * attached, when getActivity has a host.
 */
package com.seldeza.chinchin.ui.onboarding.location;

import android.view.View;

import com.seldeza.chinchin.location.LocationProvider;

class OpenSettingsClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    OpenSettingsClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isAdded()) {
            LocationProvider.openLocationSettings(fragment.getActivity());
        }
    }
}

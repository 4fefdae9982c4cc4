/*
 * Handles the next button on the location page: it disables the button, re-enables it at once if a
 * coordinate is missing or the fragment is detached, and otherwise uploads the coordinates.
 */
package com.seldeza.chinchin.ui.onboarding.location;

import android.view.View;

class RequestLocationClickListener implements View.OnClickListener {
    final LocationFragment fragment;

    RequestLocationClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        Double latitude = fragment.locationHelper.getLatitude();
        Double longitude = fragment.locationHelper.getLongitude();
        if (latitude == null || longitude == null || !fragment.isAdded()) {
            view.setEnabled(true);
        } else {
            fragment.sendLocation(fragment.getActivity(), latitude, longitude, new LocationCallback(this));
        }
    }
}

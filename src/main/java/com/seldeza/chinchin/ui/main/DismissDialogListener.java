/*
 * Positive-button handler for MainActivity's GPS-off alert. It closes the dialog first, then opens
 * the system location settings from the activity.
 */
package com.seldeza.chinchin.ui.main;

import android.content.DialogInterface;

import com.seldeza.chinchin.location.LocationProvider;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LocationProvider.openLocationSettings(activity.getActivity());
    }
}

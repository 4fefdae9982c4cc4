/*
 * Missing arguments or a missing key fall back to SERVICE_MISSING; OK only closes the dialog.
 */
package com.google.android.gms.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Stand-in for Google Play services' ErrorDialogFragment: tells the user that the location service
 * could not be reached, with the error code its "dialog_error" argument holds.
 */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int errorCode = getArguments() == null ? ConnectionResult.SERVICE_MISSING
                : getArguments().getInt("dialog_error", ConnectionResult.SERVICE_MISSING);
        return new AlertDialog.Builder(getActivity())
                .setMessage("Location service unavailable (error " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

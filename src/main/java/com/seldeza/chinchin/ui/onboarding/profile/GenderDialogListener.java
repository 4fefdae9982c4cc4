/*
 * Handles a pick in the dialog from showPhotoSourceDialog: it dismisses the dialog, then reports
 * an error through Logger naming the picked entry, which is genders at index which.
 */
package com.seldeza.chinchin.ui.onboarding.profile;

import android.content.DialogInterface;

import com.seldeza.chinchin.util.Logger;

class GenderDialogListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;
    final String[] genders;

    GenderDialogListener(ProfileFragment fragment, String[] genders) {
        this.fragment = fragment;
        this.genders = genders;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Logger.reportError("On Boarding",
                "Gender is unknown and select: " + genders[which],
                new IllegalArgumentException("Gender is unknown"));
    }
}

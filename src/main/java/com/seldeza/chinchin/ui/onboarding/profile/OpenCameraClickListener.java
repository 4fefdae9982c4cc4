/*
 * Opens CameraDialogActivity under request code 1000; starting it from the fragment routes the
 * result to ProfileFragment.onActivityResult, which reads the image path.
 */
package com.seldeza.chinchin.ui.onboarding.profile;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.ui.camera.CameraDialogActivity;

class OpenCameraClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    OpenCameraClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = CameraDialogActivity.createIntent(
                false, true);
        fragment.startActivityForResult(intent, 1000);
    }
}

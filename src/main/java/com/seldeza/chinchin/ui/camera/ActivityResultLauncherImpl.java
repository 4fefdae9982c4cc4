/*
 * Adapts CameraDialogActivity to ActivityResultListener, so PhotoSourceDialog can launch intents
 * whose results come back to that activity's onActivityResult.
 */
package com.seldeza.chinchin.ui.camera;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;

class ActivityResultLauncherImpl implements ActivityResultListener {
    final CameraDialogActivity activity;

    ActivityResultLauncherImpl(CameraDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ActivityCompat.startActivityForResult(activity.getActivity(), intent, requestCode, null);
    }
}

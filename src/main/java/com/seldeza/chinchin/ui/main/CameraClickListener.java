/*
 * Starts the camera dialog screen from the main activity on each click, building its intent with
 * the flags true and false.
 */
package com.seldeza.chinchin.ui.main;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.ui.camera.CameraDialogActivity;

class CameraClickListener implements View.OnClickListener {

    final MainActivity activity;

    CameraClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = CameraDialogActivity.createIntent(true, false);
        activity.startActivity(intent);
    }
}

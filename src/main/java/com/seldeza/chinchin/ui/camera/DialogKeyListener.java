/*
 * Makes the back key close both the chooser dialog and CameraDialogActivity.
 */
package com.seldeza.chinchin.ui.camera;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final CameraDialogActivity activity;

    DialogKeyListener(CameraDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.finish();
        }
        // Returns true for every key, so the dialog does no default handling of any key event.
        return true;
    }
}

/*
 * Autofocus callback that cancels the fragment camera's autofocus once focus succeeds.
 */
package com.seldeza.chinchin.ui.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
	final GifCameraFragment fragment;

	AutoFocusListener(GifCameraFragment gifCameraFragment) {
		fragment = gifCameraFragment;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// A failed focus leaves autofocus as it is.
		if (success) {
			fragment.camera.cancelAutoFocus();
		}
	}
}

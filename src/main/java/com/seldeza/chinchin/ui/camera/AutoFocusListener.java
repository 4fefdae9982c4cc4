package com.seldeza.chinchin.ui.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraFragment2 fragment;

	AutoFocusListener(CameraFragment2 cameraFragment2) {
		fragment = cameraFragment2;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Focus is cancelled only after a successful attempt, and a failed one is left untouched.
		if (success) {
			fragment.camera.cancelAutoFocus();
		}
	}
}

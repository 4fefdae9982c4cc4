package com.seldeza.chinchin.ui.camera;

import android.hardware.Camera;

/**
 * Feeds each raw preview frame to the renderer. Installed in startPreview and removed in
 * stopCamera.
 */
class FramePreviewCallback implements Camera.PreviewCallback {
	final CameraFragment2 fragment;

	FramePreviewCallback(CameraFragment2 cameraFragment2) {
		fragment = cameraFragment2;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		fragment.renderer.setBuffer(data);
	}
}

/*
 * Passes the bytes of each camera preview frame straight to the fragment's renderer as the frame
 * arrives.
 */
package com.seldeza.chinchin.ui.camera;

import android.hardware.Camera;

class FramePreviewCallback implements Camera.PreviewCallback {
	final GifCameraFragment fragment;

	FramePreviewCallback(GifCameraFragment gifCameraFragment) {
		fragment = gifCameraFragment;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		fragment.renderer.setBuffer(data);
	}
}

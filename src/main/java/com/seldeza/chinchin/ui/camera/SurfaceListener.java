/*
 * Forwards TextureView surface events to CameraFragment. Availability calls onTextureAvailable
 * with the surface size, and destruction calls stopCamera.
 */
package com.seldeza.chinchin.ui.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class SurfaceListener implements TextureView.SurfaceTextureListener {
    final CameraFragment owner;

    SurfaceListener(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        owner.onTextureAvailable(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        owner.stopCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
}

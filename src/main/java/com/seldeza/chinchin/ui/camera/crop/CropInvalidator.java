/*
 * Runnable posted by CropFragment to the main looper that redraws the fragment's crop view.
 */
package com.seldeza.chinchin.ui.camera.crop;

class CropInvalidator implements Runnable {
    final CropFragment fragment;

    CropInvalidator(CropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.cropView.invalidate();
    }
}

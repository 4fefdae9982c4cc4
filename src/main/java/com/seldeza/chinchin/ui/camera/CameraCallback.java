/*
 * Receives frame ids, errors and stop notices from CameraProcessor.
 */
package com.seldeza.chinchin.ui.camera;

public interface CameraCallback {
    void onFrame(int frame);

    void onError(Exception e);

    void onStopped();
}

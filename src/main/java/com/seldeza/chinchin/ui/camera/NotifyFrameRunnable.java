/*
 * Posted to the main thread by CameraProcessor to pass a cached frame's id to the callback; it
 * does nothing if no callback is set.
 */
package com.seldeza.chinchin.ui.camera;

class NotifyFrameRunnable implements Runnable {
    final CameraProcessor processor;
    final int frameValue;

    NotifyFrameRunnable(CameraProcessor processor, int frameValue) {
        this.processor = processor;
        this.frameValue = frameValue;
    }

    @Override
    public void run() {
        if (processor.callback != null)
            processor.callback.onFrame(frameValue);
    }
}

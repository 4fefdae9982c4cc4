/*
 * Posted to the main thread when capture stops, and calls onStopped on the callback if one is set.
 */
package com.seldeza.chinchin.ui.camera;

class NotifyStoppedRunnable implements Runnable {
    final CameraProcessor processor;

    NotifyStoppedRunnable(CameraProcessor processor) {
        this.processor = processor;
    }

    @Override
    synchronized public void run() {
        if (processor.callback != null) {
            processor.callback.onStopped();
        }
    }
}

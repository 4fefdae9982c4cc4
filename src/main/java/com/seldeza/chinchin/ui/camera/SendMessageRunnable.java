/*
 * Sends message 3 to the processor's worker thread, which clears capturing and posts the stop
 * notice.
 */
package com.seldeza.chinchin.ui.camera;

class SendMessageRunnable implements Runnable {
    final CaptureTask owner;

    SendMessageRunnable(CaptureTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.processor.workHandler.sendMessage(CameraProcessor.obtainMessage(3));
    }
}

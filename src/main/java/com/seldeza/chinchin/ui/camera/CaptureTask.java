/*
 * onPreExecute raises the processor's capturing flag on the UI thread before the background loop
 * starts. Each round rereads processor.buffer and processor.frameQueue, so a buffer replaced in
 * the meantime is seen on the next tick. onPostExecute hands the final step to
 * SendMessageRunnable.
 */
package com.seldeza.chinchin.ui.camera;

import android.hardware.Camera;
import android.os.AsyncTask;

import com.seldeza.chinchin.media.frame.Frame;

import java.util.concurrent.BlockingQueue;

/**
 * Takes FRAME_COUNT copies of the latest preview frame, FRAME_INTERVAL_MS apart, and queues each
 * for the processor's worker (message 2). When done, the stop message (3) follows them.
 */
class CaptureTask extends AsyncTask<Camera, Void, Void> {

    static final int FRAME_COUNT = 10;
    static final long FRAME_INTERVAL_MS = 100;

    final CameraProcessor processor;

    CaptureTask(CameraProcessor processor) {
        this.processor = processor;
    }

    @Override
    protected void onPreExecute() {
        processor.capturing = true;
    }

    @Override
    protected Void doInBackground(Camera... cameras) {
        int id = 0;
        // The loop runs FRAME_COUNT ticks, about one second. A tick with no buffer yet still
        // sleeps, so two empty ticks, for example, leave eight frames.
        for (int i = 0; i < FRAME_COUNT && !isCancelled(); i++) {
            byte[] buffer = processor.buffer;
            BlockingQueue<Frame> queue = processor.frameQueue;
            if (queue == null) {
                break;
            }
            if (buffer != null) {
                try {
                    // Cloned so the queued frame keeps its bytes whatever later happens to
                    // processor.buffer; ids count only queued frames, from 0 upward.
                    queue.put(new Frame(id++, buffer.clone()));
                } catch (InterruptedException e) {
                    break;
                }
                // Sent only after put returns, so the worker always finds the frame already
                // queued.
                processor.workHandler.sendMessage(CameraProcessor.obtainMessage(2));
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask skips onPostExecute for a cancelled task, so a cancelled capture sends no stop
        // message from here.
        new SendMessageRunnable(this).run();
    }
}

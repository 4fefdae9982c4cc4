/*
 * Moves camera preview frames onto a dedicated handler thread and reports them back on the main
 * thread. On the worker, message 2 takes the next Frame from the bounded queue and stamps it with
 * the preview size, focus rect, rotation, a 480 max size and the autofocus flag. It then caches
 * the frame in FrameCache by id and posts that id to the callback. Message 3 clears capturing and
 * posts onStopped. After stopProcessing, startProcessing must run again, since it recreates the
 * thread, resets the queue and clears FrameCache.
 */
package com.seldeza.chinchin.ui.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.seldeza.chinchin.media.frame.Frame;
import com.seldeza.chinchin.media.frame.FrameCache;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class CameraProcessor implements Handler.Callback {
    private HandlerThread thread;
    private boolean autoFocus;
    private int rotation;
    private Rect focusRect;
    private int previewWidth, previewHeight;

    /**
     * Queue size, set once; the no-argument constructor uses 5.
     */
    final int capacity;
    boolean capturing;
    byte[] buffer;
    BlockingQueue<Frame> frameQueue;

    private Handler mainHandler;
    Handler workHandler;

    CameraCallback callback;

    /**
     * Takes a message from the global pool rather than allocating a new one.
     */
    static Message obtainMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public CameraProcessor() {
        this(5);
    }

    public CameraProcessor(int buffers) {
        capacity = buffers;
        thread = new HandlerThread("Camera Process");
        thread.start();
        workHandler = new Handler(thread.getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());
        frameQueue = new ArrayBlockingQueue<>(capacity);
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setFocusRect(Rect focusRect) {
        this.focusRect = focusRect;
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void startProcessing() {
        if (thread == null) {
            thread = new HandlerThread("Camera Process");
            thread.start();
            workHandler = new Handler(thread.getLooper(), this);
        }
        frameQueue = null;
        frameQueue = new ArrayBlockingQueue<Frame>(capacity);
        FrameCache.getInstance().clear();
    }

    public void stopProcessing() {
        frameQueue = null;
        if (thread != null) {
            thread.interrupt();
            thread.quit();
            thread = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                try {
                    // take blocks the worker thread until a frame arrives, and an interrupt from
                    // stopProcessing ends up in the catch.
                    Frame nextFrame = frameQueue.take();
                    nextFrame.setSize(previewWidth, previewHeight).setFocusRect(focusRect).setRotation(rotation).setMaxSize(480).setAutoFocus(autoFocus);
                    int frameValue = nextFrame.id;
                    FrameCache.getInstance().put(frameValue, nextFrame);
                    mainHandler.post(new NotifyFrameRunnable(this, frameValue));
                } catch (InterruptedException e) {
                    // onError runs here on the worker thread, unlike onFrame and onStopped, which
                    // are posted to the main thread.
                    if (callback != null)
                        callback.onError(e);
                }
                break;
            case 3:
                capturing = false;
                mainHandler.post(new NotifyStoppedRunnable(this));
                break;
        }
        // Every message is reported as handled, including unknown codes, which are ignored.
        return true;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAutoFocus(boolean isAutoFocus) {
        autoFocus = isAutoFocus;
    }

    public void submitFrame(Camera camera) {
        new CaptureTask(this).execute(camera);
    }

    public final void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }
}

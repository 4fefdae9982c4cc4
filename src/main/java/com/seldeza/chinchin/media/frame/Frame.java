/*
 * Setters return this so the capture side can chain them before calling toBitmap. toBitmap checks
 * that the buffer holds a full NV21 frame and picks a centred crop. It converts each cropped pixel
 * from YUV with integer math, then rotates and scales the result in one createBitmap call.
 */
package com.seldeza.chinchin.media.frame;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * One captured NV21 preview frame with the settings it was taken with. toBitmap turns it into an
 * upright RGB picture cropped to the shape of the visible preview and no larger than maxSize.
 */
public class Frame {

    public final int id;
    private final byte[] data;
    private int width;
    private int height;
    private Rect focusRect;
    private int rotation;
    private int maxSize;
    private boolean autoFocus;

    public Frame(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public Frame setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * The on-screen preview area; its aspect ratio decides the centre crop.
     */
    public Frame setFocusRect(Rect focusRect) {
        this.focusRect = focusRect;
        return this;
    }

    public Frame setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public Frame setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Frame setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public Bitmap toBitmap() {
        // A full NV21 frame is a luma plane of width*height bytes plus half that again for chroma,
        // so 640x480 needs 460800 bytes; a shorter buffer returns null.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
            return null;
        }
        // Crop in sensor orientation: a rotation of 90 or 270 swaps the screen's width and height.
        int cropW = width;
        int cropH = height;
        if (focusRect != null && !focusRect.isEmpty()) {
            boolean swap = rotation % 180 != 0;
            float aspect = swap ? (float) focusRect.height() / focusRect.width()
                    : (float) focusRect.width() / focusRect.height();
            // Example: a 640x480 frame with rotation 90 and a 1080x1920 focus rect gives aspect
            // 1920/1080 = 1.78. Since 640 is not above 480*1.78 = 853, cropH = round(640/1.78) =
            // 360, and after the turn the picture is 360x640, the screen's shape.
            if (width > height * aspect) {
                cropW = Math.round(height * aspect);
            } else {
                cropH = Math.round(width / aspect);
            }
        }
        // Offsets are rounded down to even so the crop starts on a shared chroma pair; with 120
        // spare rows, top is 60.
        int left = (width - cropW) / 2 & ~1;
        int top = (height - cropH) / 2 & ~1;
        int[] argb = new int[cropW * cropH];
        for (int y = 0; y < cropH; y++) {
            int row = (top + y) * width;
            // The interleaved V,U plane starts right after the luma plane, and one chroma row of
            // width bytes serves two luma rows.
            int uvRow = width * height + ((top + y) >> 1) * width;
            for (int x = 0; x < cropW; x++) {
                int px = left + x;
                int lum = Math.max(0, (data[row + px] & 0xFF) - 16);
                int uv = uvRow + (px & ~1);
                int v = (data[uv] & 0xFF) - 128;
                int u = (data[uv + 1] & 0xFF) - 128;
                // The coefficients are scaled by 1024: clamp limits each sum to 0..262143 and
                // shifts right by 10, giving 0..255.
                int yy = 1192 * lum;
                int r = clamp(yy + 1634 * v);
                int g = clamp(yy - 833 * v - 400 * u);
                int b = clamp(yy + 2066 * u);
                argb[y * cropW + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, cropW, cropH, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        // The flag set through setAutoFocus is the front camera's: its rotation is that of the
        // mirrored preview, so the unmirrored sensor frame turns the other way.
        matrix.postRotate(autoFocus ? 360 - rotation : rotation);
        int longest = Math.max(cropW, cropH);
        if (maxSize > 0 && longest > maxSize) {
            // For example, a 640x360 crop with maxSize 320 scales by 0.5 to 320x180; rotation does
            // not change which side is longest.
            float scale = (float) maxSize / longest;
            matrix.postScale(scale, scale);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, cropW, cropH, matrix, true);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(262143, value)) >> 10;
    }
}

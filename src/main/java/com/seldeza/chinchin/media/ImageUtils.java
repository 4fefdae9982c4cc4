/*
 * Static bitmap helpers. They encode a list of frames into GIF bytes held in memory, broadcast a
 * file to the media scanner, and crop, scale or desaturate a single bitmap. The encoders add
 * frames in list order and read the bytes only after finish.
 */
package com.seldeza.chinchin.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import com.seldeza.chinchin.media.encoder.AnimatedGifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class ImageUtils {

    public static byte[] encodeBitmaps(List<Bitmap> images) {
        // Default quality of 80, passed on through encodeBitmapsAtQuality with the
        // animated-encoder flag set.
        return encodeBitmapsAtQuality(images, 80);
    }

    public static byte[] encodeBitmapsAtQuality(List<Bitmap> images, int quality) {
        return encodeBitmapsWithMode(images, quality, true);
    }

    public static byte[] encodeBitmapsWithMode(List<Bitmap> images, int quality, boolean useAnimatedGifEncoder) {

        // The flag chooses between encodeAnimatedGif and encodeGif. Both drive AnimatedGifEncoder
        // the same way, sized to the frame count.
        return useAnimatedGifEncoder ? encodeAnimatedGif(images, quality) : encodeGif(images, quality);
    }

    /**
     * Writes into an in-memory stream. An empty list still calls start and finish and returns
     * whatever the encoder wrote for them.
     */
    public static byte[] encodeAnimatedGif(List<Bitmap> images, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder gif = new AnimatedGifEncoder(images.size());
        gif.setQuality(quality);
        gif.start(bos);

        for (Bitmap image : images) {
            gif.addFrame(image);
        }

        gif.finish();
        return bos.toByteArray();
    }

    public static byte[] encodeGif(List<Bitmap> images, int quality) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder(images.size());
        encoder.setQuality(quality);
        encoder.start(stream);

        for (Bitmap image : images) {
            encoder.addFrame(image);
        }

        encoder.finish();
        return stream.toByteArray();
    }

    public static void scanMediaFile(Context aContext, String localPath) {

        // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI asks the media scanner
        // to index that file.
        Uri mediaFileUri = Uri.fromFile(new File(localPath));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaFileUri);
        aContext.sendBroadcast(intent);
    }

    /**
     * Always crops from the top-left corner: the rect's position is ignored, and only its width
     * and height are used, each clamped to the bitmap's size. For example, a 100x80 bitmap with a
     * 120x50 rect yields the 100x50 region at (0,0).
     */
    public static Bitmap cropBitmap(Bitmap aBitmap, Rect rect) {

        int w = rect.width();
        int h = rect.height();
        return Bitmap.createBitmap(aBitmap, 0, 0, aBitmap.getWidth() < w ? aBitmap.getWidth() : w, aBitmap.getHeight() < h ? aBitmap.getHeight() : h);
    }

    /**
     * Caps each side at width on its own, without keeping the aspect ratio, and scales with
     * filtering. A 200x100 bitmap with width 150 becomes 150x100; with width 50 it becomes 50x50.
     */
    public static Bitmap scaleBitmap(Bitmap aBitmap, int width) {

        int w = aBitmap.getWidth();
        int h = aBitmap.getHeight();
        return Bitmap.createScaledBitmap(aBitmap, width < w ? width : w, width < h ? width : h, true);
    }

    /**
     * Draws the source through a saturation-0 color matrix onto a new ARGB_8888 bitmap of the same
     * size, which removes color and keeps alpha.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {

        int height = bmpOriginal.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);

        return bmpGrayscale;
    }
}

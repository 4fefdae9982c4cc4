/*
 * Encodes three 200×150 frames with ImageUtils.encodeBitmaps and reads the bytes back with the
 * JDK's ImageIO GIF reader, checking the header, the frame count, the size and every pixel. Two
 * frames are solid halves, which encode into few codes, and the third is seeded six-colour noise,
 * which encodes into many. Pixels are compared with a tolerance, since the colours may come back
 * slightly shifted.
 */
package com.seldeza.chinchin.media;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Captured frames become an animated GIF that a standard decoder reads back. */
@RunWith(RobolectricTestRunner.class)
public class GifEncodingTest {

    /**
     * Columns below w / 2 take left and the rest take right; at width 200 that is columns 0..99
     * and 100..199.
     */
    private static Bitmap frame(int w, int h, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bitmap.setPixel(x, y, x < w / 2 ? left : right);
            }
        }
        return bitmap;
    }

    @Test
    public void framesDecodeBackWithTheirCountSizeAndColours() throws Exception {
        // The third frame is noise over six colours: thousands of LZW codes, so the code width
        // grows to 12 bits and the table is cleared and rebuilt.
        int[] noiseColours = {Color.BLACK, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, Color.DKGRAY};
        Bitmap noise = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // A fixed seed keeps the noise, and so the encoded stream, the same on every run.
        Random random = new Random(7);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 200; x++) {
                noise.setPixel(x, y, noiseColours[random.nextInt(noiseColours.length)]);
            }
        }
        List<Bitmap> frames = Arrays.asList(frame(200, 150, Color.RED, Color.BLUE),
                frame(200, 150, Color.GREEN, Color.WHITE), noise);
        byte[] gif = ImageUtils.encodeBitmaps(frames);

        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif));
        reader.setInput(in);
        // With allowSearch true, the reader scans the whole stream to count the frames instead of
        // reporting the count as unknown.
        assertEquals(3, reader.getNumImages(true));
        for (int i = 0; i < 3; i++) {
            BufferedImage image = reader.read(i);
            assertEquals(200, image.getWidth());
            assertEquals(150, image.getHeight());
            for (int y = 0; y < 150; y++) {
                for (int x = 0; x < 200; x++) {
                    assertClose(frames.get(i).getPixel(x, y), image.getRGB(x, y));
                }
            }
        }
    }

    private static void assertClose(int expected, int actual) {
        // Sums the absolute red, green and blue differences between the Android colour and the
        // ImageIO ARGB value, ignoring alpha. For example, 0xFF0000 against 0xF80808 gives 7 + 8 +
        // 8 = 23 and passes, while a sum of 24 fails.
        int d = Math.abs(Color.red(expected) - ((actual >> 16) & 0xFF))
                + Math.abs(Color.green(expected) - ((actual >> 8) & 0xFF))
                + Math.abs(Color.blue(expected) - (actual & 0xFF));
        assertTrue("expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), d < 24);
    }
}

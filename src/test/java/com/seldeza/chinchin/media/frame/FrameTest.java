/*
 * Builds a tiny NV21 camera frame by hand, runs it through Frame's crop, rotation and shrink, and
 * checks the bitmap's size and where the red block lands. NV21 holds a full-size luma plane
 * followed by V/U byte pairs at half resolution in each direction.
 */
package com.seldeza.chinchin.media.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Frame sizing and rotation: crop to the screen's shape, turn upright, shrink to the max size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest {

    @Test
    public void cropsToTheScreenShapeTurnsUprightAndShrinks() {
        // A black 64x48 NV21 sensor frame with a red 8x8 block at sensor x 8..15, y 0..7.
        int w = 64, h = 48;
        // 64×48 gives 3072 luma bytes plus 1536 chroma bytes, 4608 bytes in all.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, 0, w * h, (byte) 16);
        // 128 in both chroma bytes means no colour, so untouched pixels stay black.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        for (int y = 0; y < 8; y++) {
            for (int x = 8; x < 16; x++) {
                nv21[y * w + x] = (byte) 81;
                // One V/U pair serves a 2×2 block, so the row is halved and x & ~1 rounds down to
                // the even column; e.g. x = 9, y = 5 lands at w * h + 2 * 64 + 8.
                int uv = w * h + (y / 2) * w + (x & ~1);
                nv21[uv] = (byte) 240; // V
                nv21[uv + 1] = (byte) 90; // U
            }
        }
        // A square screen: the 64-wide sensor is cut to its middle 48 columns (x 8..55).
        Bitmap bitmap = new Frame(1, nv21).setSize(w, h).setFocusRect(new Rect(0, 0, 40, 40))
                .setRotation(90).setMaxSize(24).toBitmap();

        // The 48×48 crop is halved to the max size 24, so the 8×8 block becomes 4×4.
        assertEquals(24, bitmap.getWidth());
        assertEquals(24, bitmap.getHeight());
        // Turned 90 degrees clockwise, the crop's top-left block lands at the top right.
        int marker = bitmap.getPixel(22, 1);
        assertTrue(Integer.toHexString(marker), Color.red(marker) > 200 && Color.green(marker) < 50 && Color.blue(marker) < 50);
        int rest = bitmap.getPixel(1, 1);
        assertTrue(Integer.toHexString(rest), Color.red(rest) < 30 && Color.green(rest) < 30);
        assertTrue(Color.red(bitmap.getPixel(22, 22)) < 30);
    }
}

/*
 * Robolectric tests, with native graphics, that drive CameraActivity's GIF capture from start to
 * finish. openCamera() relies on camera info registered through addCamera, builds the activity and
 * fires the texture listener so the fragment opens its camera. capture() pushes one NV21 preview
 * frame through that camera's preview callback, presses capture and polls until the preview screen
 * starts. The results are checked in FrameCache and in the GIF file that EffectStorage gives for
 * each FilterType, decoded with ImageIO.
 */
package com.seldeza.chinchin.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.media.filter.EffectStorage;
import com.seldeza.chinchin.media.filter.FilterType;
import com.seldeza.chinchin.media.frame.FrameCache;
import com.seldeza.chinchin.ui.camera.preview.GIFPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The GIF camera captures preview frames and encodes the normal and grayscale GIFs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifCameraTest {

    /** An NV21 frame of one colour: luma y, chroma v and u. */
    static byte[] nv21(int width, int height, int y, int v, int u) {
        // NV21 is a full-size luma plane followed by one interleaved V,U pair per 2x2 block, so a
        // 640x480 frame takes 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) y);
        // Pairs start right after the luma plane: V sits at even offsets from it, U at odd ones.
        for (int i = width * height; i < data.length; i += 2) {
            data[i] = (byte) v;
            data[i + 1] = (byte) u;
        }
        return data;
    }

    /**
     * Decodes every frame of a GIF file with the first ImageIO GIF reader; getNumImages(true)
     * scans the whole file to count the frames.
     */
    static BufferedImage[] readGif(String path) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            reader.setInput(in);
            BufferedImage[] frames = new BufferedImage[reader.getNumImages(true)];
            for (int i = 0; i < frames.length; i++) frames[i] = reader.read(i);
            return frames;
        }
    }

    /**
     * Registers camera info for an id with ShadowCamera; calling this again with the same id
     * replaces the entry.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static CameraActivity openCamera() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                Navigator.getInstance().createIntent(Screen.CAMERA)).setup().get();
        TextureView texture = (TextureView) activity.findViewById(R.id.texture);
        // Invokes the surface callback directly with a portrait 480x640 size, so the fragment
        // proceeds as if the view's surface had become ready.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        return activity;
    }

    /** The sensor sends the frame and the capture button is pressed: the GIFs are made and the preview opens. */
    private static ShadowActivity.IntentForResult capture(CameraActivity activity, byte[] frame) throws Exception {
        GifCameraFragment fragment = (GifCameraFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // Feeds the frame to the preview callback that the fragment set on its camera;
        // fragment.camera must already be open.
        shadowOf(fragment.camera).invokePreviewCallback(frame);
        activity.findViewById(R.id.capture).performClick();
        // The GIFs are made asynchronously, so this polls for up to 30 seconds, idling the looper
        // so posted work is delivered; on timeout the return is null and the caller's assertions
        // fail.
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(activity).peekNextStartedActivityForResult() == null && System.currentTimeMillis() < end) {
            AppTestSupport.idle();
            Thread.sleep(20);
        }
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void capturedFramesBecomeNormalAndGrayscaleGifsAndOpenThePreview() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        CameraActivity activity = openCamera();
        GifCameraFragment fragment = (GifCameraFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // The chosen preview is 640 wide even though the surface is 480x640; the frames below are
        // built as 640x480 to match.
        assertEquals(640, fragment.camera.getParameters().getPreviewSize().width);

        // The sensor keeps sending reddish frames while the capture runs.
        ShadowActivity.IntentForResult preview = capture(activity, nv21(640, 480, 120, 200, 110));
        assertEquals(10, preview.requestCode);
        assertEquals(GIFPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(EffectStorage.getInstance().getPath(FilterType.NORMAL), preview.intent.getStringExtra("data"));
        List<Bitmap> captured = FrameCache.getInstance().getFrames();
        assertEquals(CaptureTask.FRAME_COUNT, captured.size());
        // Upright (the sensor is turned 90 degrees) and no longer than 480.
        assertEquals(480, captured.get(0).getHeight());
        assertTrue(captured.get(0).getWidth() < 480);
        for (FilterType type : FilterType.values()) {
            BufferedImage[] gif = readGif(EffectStorage.getInstance().getPath(type));
            assertEquals(captured.size(), gif.length);
            assertEquals(captured.get(0).getWidth(), gif[0].getWidth());
            assertEquals(captured.get(0).getHeight(), gif[0].getHeight());
            // Samples the last frame at the centre column and row 240 of 480, away from the edges.
            int rgb = gif[gif.length - 1].getRGB(gif[0].getWidth() / 2, 240);
            int red = (rgb >> 16) & 0xFF, green = (rgb >> 8) & 0xFF, blue = rgb & 0xFF;
            if (type == FilterType.NORMAL) {
                // Red must lead green and blue by more than 60, while the grayscale check needs
                // all channels within 8 of each other.
                assertTrue(Integer.toHexString(rgb), red > green + 60 && red > blue + 60);
            } else {
                assertTrue(Integer.toHexString(rgb), Math.abs(red - green) < 8 && Math.abs(green - blue) < 8);
            }
        }
    }

    @Test
    public void frontCameraFramesComeOutUpright() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        CameraActivity activity = openCamera();
        // The button drawn as the flash switches to the front camera.
        activity.findViewById(R.id.flash).performClick();
        // Robolectric's Camera.setDisplayOrientation writes into the camera's info; a device's sensor keeps its orientation.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);

        // Red on the sensor's right side, which is the top of the picture: this sensor is turned 270 degrees.
        byte[] frame = nv21(640, 480, 16, 128, 128);
        // Pixels with x from 480 to 639 get luma 81, V 240 and U 90, a strong red; the rest keep
        // luma 16 with neutral chroma 128, near black. Chroma is indexed per 2x2 block: row y/2 of
        // the chroma plane, V at the even column x & ~1 and U at x | 1.
        for (int y = 0; y < 480; y++) {
            for (int x = 480; x < 640; x++) {
                frame[y * 640 + x] = (byte) 81;
                frame[640 * 480 + (y / 2) * 640 + (x & ~1)] = (byte) 240;
                frame[640 * 480 + (y / 2) * 640 + (x | 1)] = (byte) 90;
            }
        }
        // Request 10 confirms that the preview screen opened.
        assertEquals(10, capture(activity, frame).requestCode);

        BufferedImage gif = readGif(EffectStorage.getInstance().getPath(FilterType.NORMAL))[0];
        assertEquals(480, gif.getHeight());
        // Once turned, the sensor's right strip must be at the top: at the centre column, row 20
        // must be red and row 460 must not be.
        assertTrue(Integer.toHexString(gif.getRGB(gif.getWidth() / 2, 20)), (gif.getRGB(gif.getWidth() / 2, 20) >> 16 & 0xFF) > 200);
        assertTrue(Integer.toHexString(gif.getRGB(gif.getWidth() / 2, 460)), (gif.getRGB(gif.getWidth() / 2, 460) >> 16 & 0xFF) < 50);
    }
}

/*
 * Robolectric tests, with native graphics, for CropActivity opened on a JPEG written into the
 * app's files directory. photo() makes an image whose two halves differ in colour, so orientation
 * can be checked by sampling. open() builds the activity with a GALLERY source and the return
 * flag. The crop view is read from the fragment after idling lets the image load. The tests cover
 * the saved output and the hand-off with and without return, EXIF rotation, and the reduced-size
 * decoding of large files.
 */
package com.seldeza.chinchin.ui.camera.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.ui.camera.PhotoSource;
import com.seldeza.chinchin.ui.write.WriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Crop shows the picked photo, saves the crop as a scaled JPEG and hands it on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    /** A JPEG in the gallery: left half red, right half blue. */
    private static String photo(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // drawRect covers (0,0) to (width/2, height), so for a 400-wide image columns 0 to 199 are
        // red.
        new Canvas(bitmap).drawRect(0, 0, width / 2, height, red);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    private static CropActivity open(String path, boolean returnResult) {
        return Robolectric.buildActivity(CropActivity.class,
                CropActivity.createIntent(PhotoSource.GALLERY, path).putExtra("return", returnResult)).setup().visible().get();
    }

    @Test
    public void cropsSavesAScaledJpegAndReturnsItsPathOrOpensWrite() throws Exception {
        String picked = photo("beach.jpg", 2400, 1800);
        CropActivity activity = open(picked, true);
        CropFragment fragment = (CropFragment) activity.getFragmentManager().findFragmentById(R.id.fragment);
        // Idles so work the fragment posted to load the picture runs before the crop is read.
        AppTestSupport.idle();
        Bitmap shown = fragment.cropView.getCroppedImage();
        assertNotNull(shown);

        shadowOf(activity).clickMenuItem(R.id.action_next);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("data");
        assertEquals(PhotoSource.GALLERY, shadowOf(activity).getResultIntent().getSerializableExtra("type"));
        // The saved file goes into the public Pictures directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new File(saved).getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, size);
        assertEquals("image/jpeg", size.outMimeType);
        // Each side of the saved JPEG is the crop's side capped at 1000, e.g. a 900-wide crop
        // stays 900 and a 1500-wide one becomes 1000.
        assertEquals(Math.min(1000, shown.getWidth()), size.outWidth);
        assertEquals(Math.min(1000, shown.getHeight()), size.outHeight);

        // Without "return" the crop goes on to write; a posted photo (100) closes crop with 100.
        activity = open(picked, false);
        shadowOf(activity).clickMenuItem(R.id.action_next);
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        // Write is started for result with request 10, and its result code 100 is passed through
        // as crop's own.
        assertEquals(10, write.requestCode);
        assertEquals(WriteActivity.class.getName(), write.intent.getComponent().getClassName());
        assertTrue(new File(write.intent.getStringExtra("data")).length() > 0);
        shadowOf(activity).receiveResult(write.intent, 100, null);
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exifOrientationTurnsThePhotoUpright() throws Exception {
        // Stored sideways with "rotate 90" in EXIF: the red left half belongs at the top.
        String picked = photo("sideways.jpg", 400, 200);
        ExifInterface exif = new ExifInterface(picked);
        // ORIENTATION_ROTATE_90 means the picture is turned 90 degrees clockwise for display,
        // which brings the red left half to the top of an upright 200x400 image.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        CropActivity activity = open(picked, true);
        AppTestSupport.idle();
        Bitmap cropped = ((CropFragment) activity.getFragmentManager().findFragmentById(R.id.fragment)).cropView.getCroppedImage();
        assertTrue(cropped.getHeight() > cropped.getWidth());
        // Samples at the centre column, two pixels in from the top and three from the bottom.
        int top = cropped.getPixel(cropped.getWidth() / 2, 2);
        int bottom = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() - 3);
        assertTrue(Integer.toHexString(top), Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }

    @Test
    public void aPhotoOverOneMegabyteIsDecodedAtHalfSize() throws Exception {
        int[] noise = new int[1500 * 1000];
        java.util.Random random = new java.util.Random(3);
        // Random opaque colours from a fixed seed compress poorly, so the 1500x1000 JPEG at
        // quality 100 is over 1,000,000 bytes, as the next check requires.
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | random.nextInt(0x1000000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(noise, 1500, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(file.length() > 1000000);
        CropActivity activity = open(file.getAbsolutePath(), true);
        ViewGroup cropView = ((CropFragment) activity.getFragmentManager().findFragmentById(R.id.fragment)).cropView;
        Bitmap shown = null;
        // The shown bitmap comes from the crop view's ImageView child; if there are several, the
        // last one found is used.
        for (int i = 0; i < cropView.getChildCount(); i++) {
            if (cropView.getChildAt(i) instanceof ImageView) {
                shown = ((BitmapDrawable) ((ImageView) cropView.getChildAt(i)).getDrawable()).getBitmap();
            }
        }
        // Over one megabyte, the photo is decoded at half size: 1500x1000 becomes 750x500.
        assertEquals(750, shown.getWidth());
        assertEquals(500, shown.getHeight());
    }
}

/*
 * Drives the GIF preview screen under Robolectric with native graphics, so real bitmaps can be
 * drawn and encoded. A helper writes small multi-frame files into the cache. The first test
 * registers one file per filter in the EffectStorage singleton, then checks the whole flow: the
 * GIF is shown, a filter button swaps the drawable, and the next action exports the grayscale file
 * and starts the write screen, whose result closes the preview. The second test checks that an
 * empty path cancels.
 */
package com.seldeza.chinchin.ui.camera.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.media.ImageUtils;
import com.seldeza.chinchin.media.filter.EffectStorage;
import com.seldeza.chinchin.media.filter.FilterType;
import com.seldeza.chinchin.ui.camera.PhotoSource;
import com.seldeza.chinchin.ui.write.WriteActivity;
import com.seldeza.chinchin.util.ImageFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;

/** The preview shows the GIF, switches filters and exports the chosen one to Pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPreviewTest {

    /**
     * Fills one 60 by 80 ARGB frame per colour with that solid colour and encodes the frames
     * together into a cache file named after name. It returns the absolute path for use as intent
     * data, so saveGif("NORMAL", RED, BLUE) yields a two-frame file.
     */
    private static String saveGif(String name, int... colours) throws Exception {
        Bitmap[] frames = new Bitmap[colours.length];
        for (int i = 0; i < colours.length; i++) {
            frames[i] = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            frames[i].eraseColor(colours[i]);
        }
        File file = ImageFileUtils.createFileInCache(RuntimeEnvironment.getApplication(), name);
        ImageFileUtils.saveBytes(ImageUtils.encodeBitmaps(Arrays.asList(frames)), file);
        return file.getAbsolutePath();
    }

    @Test
    public void showsTheGifSwitchesFilterAndExportsTheChosenOne() throws Exception {
        // What the GIF camera leaves behind: one encoded file per filter.
        String normal = saveGif(FilterType.NORMAL.name(), Color.RED, Color.BLUE);
        String gray = saveGif(FilterType.GRAYSCALE.name(), Color.GRAY, Color.DKGRAY);
        // The singleton holds the per-filter paths that the preview switches between. The NORMAL
        // path is also the one passed in the intent below.
        EffectStorage.getInstance().putPath(FilterType.NORMAL, normal);
        EffectStorage.getInstance().putPath(FilterType.GRAYSCALE, gray);

        // setup() runs create, start and resume, so the view tree and the first drawable exist
        // before any lookup.
        GIFPreviewActivity activity = Robolectric.buildActivity(GIFPreviewActivity.class,
                GIFPreviewActivity.createIntent(PhotoSource.GIF_CAMERA, normal)).setup().get();
        ImageView gifView = (ImageView) activity.findViewById(R.id.preview_image_view);
        Drawable shown = gifView.getDrawable();
        // The first drawable is kept so the test can later prove that a filter switch installs a
        // new GifDrawable instead of reusing this one.
        assertTrue(shown instanceof GifDrawable);

        RadioButton grayButton = null;
        // The buttons sit inside the scroll view's single child, and each carries its FilterType
        // as a tag keyed by the button layout id. Comparing with == works because enum constants
        // are unique. If no button has the GRAYSCALE tag, grayButton stays null and the click
        // below throws.
        ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.filter_panel_scroll_view)).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i).getTag(R.layout.camera_filter_button) == FilterType.GRAYSCALE) {
                grayButton = (RadioButton) panel.getChildAt(i);
            }
        }
        grayButton.performClick();
        assertTrue(gifView.getDrawable() instanceof GifDrawable);
        assertNotSame(shown, gifView.getDrawable());

        shadowOf(activity).clickMenuItem(R.id.action_next);
        // peek leaves the recorded start in place, so the get call below can still consume it.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        // The write screen must be started for a result with request code 10, and its data extra
        // carries the exported path.
        assertEquals(10, write.requestCode);
        assertEquals(WriteActivity.class.getName(), write.intent.getComponent().getClassName());
        File exported = new File(write.intent.getStringExtra("data"));
        // The copy must land directly in the public Pictures directory and match the grayscale
        // source byte for byte. This proves the chosen filter was exported and not the initial
        // NORMAL one.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), exported.getParentFile());
        assertArrayEquals(Files.readAllBytes(new File(gray).toPath()), Files.readAllBytes(exported.toPath()));
        boolean scanned = false;
        // Any broadcast with the scan action whose data is the exported file's Uri sets the flag.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                    && Uri.fromFile(exported).equals(broadcast.getData());
        }
        assertTrue(scanned);

        // A posted GIF (write answers 100) closes the preview with 100 too.
        shadowOf(activity).receiveResult(write.intent, 100, null);
        // When the write screen answers 100, the preview must finish and pass the same code on to
        // its own caller.
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutAGifThePreviewCancels() {
        // An empty path gives no GIF to show, so the preview must finish during setup with
        // RESULT_CANCELED.
        GIFPreviewActivity activity = Robolectric.buildActivity(GIFPreviewActivity.class,
                GIFPreviewActivity.createIntent(PhotoSource.GIF_CAMERA, "")).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

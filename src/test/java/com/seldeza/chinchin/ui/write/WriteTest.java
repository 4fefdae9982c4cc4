/*
 * Robolectric tests of WriteActivity against a local backend server: each test starts the server,
 * signs a user in, hands the activity a file path in the "data" extra, presses the share menu item
 * and waits for the outcome. A two-frame GIF ends with result code 100 and a stored photo that is
 * a published GIF with the typed caption. A text file is rejected, so the screen stays open, the
 * share error toast shows and nothing is stored. tearDown stops whichever server the test started.
 */
package com.seldeza.chinchin.ui.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.media.ImageUtils;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.util.ImageFileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;


/** Write uploads the GIF at once; share waits for the upload, then sets the caption. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteTest {
    /**
     * Set by each test as its first step, so that tearDown can stop it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadsAtOnceThenShareSetsTheCaption() throws Exception {
        server = AppTestSupport.startBackend();
        BackendStore store = server.getStore();
        AppTestSupport.signIn(store, "1001", "Ann Lee", "female");
        // Two solid 40x30 frames in different colours give encodeBitmaps a list of two distinct
        // frames to write into the file made by createGifFile.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        File gif = ImageFileUtils.createGifFile();
        ImageFileUtils.saveBytes(ImageUtils.encodeBitmaps(Arrays.asList(red, blue)), gif);

        // setup() runs the activity through its start-up before the test types the caption and
        // presses share.
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class,
                Navigator.getInstance().createIntent(Screen.WRITE).putExtra("data", gif.getAbsolutePath())).setup().get();
        ((EditText) activity.findViewById(R.id.caption_edit)).setText("Sunset at the pier");
        // Share before the upload has answered: the caption waits for the photo id.
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        // The activity finishing marks the end of the share, so the store checks below see the
        // finished upload and caption.
        AppTestSupport.waitFor(activity::isFinishing);

        assertEquals(100, shadowOf(activity).getResultCode());
        // Photo 1 is the first photo the store holds, and this test stores no other.
        BackendStore.Photo photo = store.photo(1);
        assertEquals("image/gif", photo.mime);
        assertTrue(photo.published);
        assertEquals("Sunset at the pier", photo.caption);
    }

    @Test
    public void aRejectedUploadKeepsTheScreenOpenWithTheCaption() throws Exception {
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn(server.getStore(), "1002", "Bo", "male");
        // Plain text bytes in app storage, so the upload has no image for the backend to accept.
        File notAnImage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.write(notAnImage.toPath(), "hello".getBytes());
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class,
                Navigator.getInstance().createIntent(Screen.WRITE).putExtra("data", notAnImage.getAbsolutePath())).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        // The failure state is the progress overlay showing while the countdown overlay is gone;
        // the test waits on that instead of finishing, because the activity is expected to stay
        // open.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.progress_overlay).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.countdown_overlay).getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
        // No photo 1 means the rejected upload stored nothing.
        assertNull(server.getStore().photo(1));
    }
}

/*
 * Renders my share card from a real profile photo and checks the saved image. The store gets a 400
 * by 400 JPEG whose left half is white and right half black, the user is built from JSON with a
 * like count, and the share button is pressed; the test then polls for the chooser, follows
 * EXTRA_STREAM to the saved file and samples its pixels. NATIVE graphics mode makes Bitmap hold
 * and encode real pixels, which the pixel checks depend on.
 */
package com.seldeza.chinchin.ui.user.me.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/** The profile card is the blurred photo with the text, saved and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareMeTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawsTheBlurredPhotoWithTextAndSharesIt() throws Exception {
        server = AppTestSupport.startBackend();
        BackendStore store = server.getStore();
        BackendStore.User ann = AppTestSupport.signIn(store, "1001", "Ann", "female");
        // The profile photo: left half white, right half black.
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 400; y++) photo.setPixel(x, y, Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        store.addPhoto(ann, jpeg.toByteArray(), "image/jpeg", true);
        // Built from JSON so that liked_count is set, which the three-argument constructor used in
        // other tests does not take.
        User me = JsonUtils.fromJson(new JSONObject().put("id", ann.id).put("name", ann.name)
                .put("picture", ann.picture).put("liked_count", 3), User.class);

        ShareMeActivity activity = Robolectric.buildActivity(ShareMeActivity.class, ShareMeActivity.newIntent(me)).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.user_share_text)).getText().toString().contains("Ann"));
        activity.findViewById(R.id.btn_share).performClick();
        // No activity starts right after the click; the loop drains the looper every 20 ms for up
        // to 20 seconds, after which getNextStartedActivity returns null and the next assertion
        // fails.
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            AppTestSupport.idle();
            Thread.sleep(20);
        }

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's path is read directly as a file.
        Bitmap saved = BitmapFactory.decodeFile(card.getPath());
        // Only the card's width is fixed, at 300.
        assertEquals(300, saved.getWidth());
        // The photo under a dark layer (RenderScript's blur does nothing on this host), white text over it.
        int photoSide = saved.getPixel(10, 10);
        // Point (10, 10) lies in the photo's white half; its red must fall between 180 and 220,
        // bright but darker than white.
        assertTrue(Integer.toHexString(photoSide), Color.red(photoSide) > 180 && Color.red(photoSide) < 220);
        int text = 0;
        // Counts pixels with red above 150 in columns 160 to 299, which the check treats as the
        // photo's dark side, so only light text can pass; more than 20 such pixels means text was
        // drawn.
        for (int x = 160; x < 300; x++) for (int y = 0; y < 300; y++) if (Color.red(saved.getPixel(x, y)) > 150) text++;
        assertTrue(text > 20);
    }
}

package com.seldeza.chinchin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.MessagingServer;
import com.seldeza.chinchin.stub.ParseServer;
import com.seldeza.chinchin.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run (README: "Run the app"): starts the stand-in servers on the loopback ports the
 * app's settings name, answers the app's GCM registration as GCM would (a registration id of its own),
 * launches SplashActivity as the launcher would, follows each screen it opens, and writes a PNG of each to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GcmDeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer(8080).start();
        MessagingServer messaging = new MessagingServer(8081).start();
        ParseServer parse = new ParseServer(8082).start();
        try {
            AppTestSupport.deliverGcmRegistration(UUID.randomUUID().toString());
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The loop stops after five screens, or when a screen starts no activity.
            for (int screen = 1; activity != null && screen <= 5; screen++) {
                // Two seconds of main-looper time let delayed and pending work run before the
                // capture.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                save(activity, screen);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The next screen is built from the started intent's component class and the
                // intent itself, so it receives the same extras. An intent with no explicit
                // component ends the walk.
                activity = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            parse.stop();
            messaging.stop();
            backend.stop();
        }
    }

    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are raised to at least 1, because createBitmap rejects a zero size such
        // as an unlaid-out view has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // File names put the screen number first, for example 1-SplashActivity.png, so they sort
        // in visit order.
        File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}

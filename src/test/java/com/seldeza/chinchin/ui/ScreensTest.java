package com.seldeza.chinchin.ui;

import android.content.res.Resources;
import android.view.InflateException;

import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Every screen finds its layouts, menus and strings: each activity of Screen is created without a
 * missing-resource failure (a screen opened without its extras may still fail in other ways).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenFindsItsResources() {
        StringBuilder missing = new StringBuilder();
        for (Screen screen : Screen.values()) {
            try {
                Robolectric.buildActivity(screen.getActivityClass(),
                        Navigator.getInstance().createIntent(screen).putExtra("", "")).setup();
            } catch (RuntimeException e) {
                for (Throwable t = e; t != null; t = t.getCause()) {
                    if (t instanceof Resources.NotFoundException || t instanceof InflateException) {
                        missing.append(screen).append(": ").append(t).append('\n');
                        break;
                    }
                }
            }
        }
        assertEquals("", missing.toString());
    }
}

/*
 * Opens settings through the Navigator intent, checks the version line, follows the about row and
 * checks that the about screen shows the same version name.
 */
package com.seldeza.chinchin.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.ui.settings.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings with its fragment, and the about screen with the version name. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowTheVersionAndOpenAboutWhichShowsItToo() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                Navigator.getInstance().createIntent(Screen.SETTINGS)).setup().get();
        // The text is compared exactly, so the app's version name must be the string "1.0" for
        // this and the about screen's check to pass.
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.current_version_view)).getText().toString());

        settings.findViewById(R.id.about_layout).performClick();
        // Robolectric records the started activity instead of launching it, so the about screen is
        // built from the captured intent.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }
}

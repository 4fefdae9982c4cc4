/*
 * Tests the main activity under the GCM-enabled application class: tabs, FAB, invite menu, the
 * news and message badges, the GPS dialog, and the uploads of location, target and push token to
 * the backend. Each test builds a HomeScreen and sets up GPS or chat state before open, because
 * the activity acts on that state while it is being created. Badges are checked only after a pause
 * and resume, which is when the activity refreshes them. The GCM test also runs a Parse server, so
 * the registration id goes first to Parse and then to the backend.
 */
package com.seldeza.chinchin.ui.main;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroto.sdk.LayerClient;
import com.parse.ParseInstallation;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.GcmDeviceApplication;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.stub.ParseServer;
import com.seldeza.chinchin.ui.camera.CameraDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen with its tabs, FAB, badges and side uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GcmDeviceApplication.class)
public class MainActivityTest {
    /**
     * Fresh per test and closed in tearDown.
     */
    private HomeScreen home;
    /**
     * The system location service, whose shadow enables GPS and feeds fixes to the app.
     */
    private final LocationManager locationManager = (LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    @After
    public void tearDown() {
        home.close();
    }

    /** The badge beside the icon of a menu item's action view. */
    private static TextView badge(MainActivity activity, int itemId) {
        ViewGroup actionView = (ViewGroup) activity.findViewById(itemId);
        // Assumes the layout of the action view: its first child is a group holding the icon at
        // index 0 and the badge text at index 1.
        return (TextView) ((ViewGroup) actionView.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void homeShowsTabsOpensCameraBadgesNewsAndUploadsLocationAndTarget() throws Exception {
        // With GPS enabled, opening the screen shows no settings dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Bob's like of the user is the one news item behind the expected badge count of 1.
        home.store.like(home.store.createUser("fb-2", "Bob", "male"), home.me);

        MainActivity activity = home.open();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // There are three tabs; the first is Hot and the third is Stories.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Hot", tabs.getTabAt(0).getText());
        assertEquals("Stories", tabs.getTabAt(2).getText());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        // The fix delivered through the shadow is what the app uploads as the user's position.
        shadowOf(locationManager).simulateLocation(here);
        // Waits until the backend has the target "both", a latitude and an unread news count of 1,
        // all set asynchronously after open.
        waitFor(() -> "both".equals(home.me.target) && home.me.lat != null && activity.unreadNewsCount == 1);
        assertEquals(2.35, home.me.lng, 1e-9);
        // The badge is refreshed on resume, so it is checked only after a pause and resume.
        home.resume();
        assertEquals(View.VISIBLE, badge(activity, R.id.action_news).getVisibility());
        assertEquals("1", badge(activity, R.id.action_news).getText().toString());

        // The FAB starts the camera dialog.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(CameraDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_invite);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The invite text contains the signed-in user's name.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Ann Me"));
    }

    @Test
    public void messageBadgeShowsTheUnreadCountOnceMainAuthenticatesChat() throws Exception {
        // Bob sends two messages, so the expected unread count is 2.
        ChatSupport.sendFrom(home.store.createUser("fb-2", "Bob", "male"), home.me, "hi Ann", "are you there?");
        // A client not yet connected: the main screen connects and authenticates it.
        LayerClient a = ChatSupport.newAppClient();
        MainActivity activity = home.open();
        // Both conditions must hold: the client is authenticated and has synced the two unread
        // messages.
        waitFor(() -> a.isAuthenticated() && LayerMessageUtils.getUnreadCount(a) == 2L);
        // The message badge reads the count on resume.
        home.resume();
        assertEquals(View.VISIBLE, badge(activity, R.id.action_message).getVisibility());
        assertEquals("2", badge(activity, R.id.action_message).getText().toString());
    }

    @Test
    public void gpsOffShowsTheDialogThatOpensLocationSettings() throws Exception {
        // With GPS disabled, opening the screen shows the settings dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = home.open();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button leads to the location settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper so the click's posted work starts the settings activity.
        com.seldeza.chinchin.AppTestSupport.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** GCM answers the app's registration: Parse saves the id on the installation; main's save then uploads it. */
    @Test
    public void gcmRegistrationIdReachesParseThenTheBackendAsPushToken() throws Exception {
        // Only this test needs Parse; the finally block stops it even if an assertion fails.
        ParseServer parse = AppTestSupport.startParse();
        try {
            // Delivers the registration id as GCM would, before the main screen exists.
            AppTestSupport.deliverGcmRegistration("gcm-registration-1");
            String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
            // Waits until Parse has stored the current installation with a deviceToken field.
            waitFor(() -> parse.getInstallation(installationId) != null && parse.getInstallation(installationId).has("deviceToken"));
            assertEquals("gcm-registration-1", parse.getInstallation(installationId).get("deviceToken").getAsString());

            // Opening the main screen saves the token to the backend, which stores it as the
            // user's apid.
            home.open();
            waitFor(() -> "gcm-registration-1".equals(home.me.apid));
        } finally {
            parse.stop();
        }
    }
}

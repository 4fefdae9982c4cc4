package com.seldeza.chinchin.ui.main;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.MessagingServer;
import com.seldeza.chinchin.ui.camera.CameraDialogActivity;
import com.parse.ParseInstallation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

/** Job 6: the home screen with its tabs, FAB, badges and side uploads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private MessagingServer messaging;
    private BackendStore store;
    private BackendStore.User me;
    private final LocationManager locationManager = (LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        store = server.getStore();
        messaging = ChatSupport.startMessaging();
        me = AppTestSupport.signIn(store, "fb-1", "Ann Me", "female");
        ChatSupport.authenticateAppClient();
    }

    @After
    public void tearDown() {
        messaging.stop();
        server.stop();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent()).setup().get();
    }

    @Test
    public void homeShowsTabsOpensCameraBadgesNewsAndUploadsLocationAndTarget() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        store.like(store.createUser("fb-2", "Bob", "male"), me);

        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent()).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Hot", tabs.getTabAt(0).getText());
        assertEquals("Stories", tabs.getTabAt(2).getText());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        shadowOf(locationManager).simulateLocation(here);
        waitFor(() -> "both".equals(me.target) && me.lat != null && activity.unreadNewsCount == 1);
        assertEquals(2.35, me.lng, 1e-9);
        controller.pause().resume();
        // The news item's action view holds its icon and, beside it, the badge.
        ViewGroup actionView = (ViewGroup) activity.findViewById(R.id.action_news);
        TextView badge = (TextView) ((ViewGroup) actionView.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        activity.findViewById(R.id.fab).performClick();
        assertEquals(CameraDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsOffShowsTheDialogThatOpensLocationSettings() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = launch();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceTokenOfTheSavedInstallationIsUploaded() throws Exception {
        MainActivity activity = launch();
        // Push registration gives the installation its device token; Parse then reports the save.
        Method setToken = ParseInstallation.class.getDeclaredMethod("setDeviceToken", String.class);
        setToken.setAccessible(true);
        setToken.invoke(ParseInstallation.getCurrentInstallation(), "token-123");
        new InstallationSaveCallback(activity).done(null);

        waitFor(() -> "token-123".equals(me.apid));
        assertEquals("token-123", activity.pushToken);
    }
}

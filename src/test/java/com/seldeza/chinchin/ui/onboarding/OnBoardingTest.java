/*
 * Runs the onboarding pager shown after a first sign-in against the stub backend, for a user whose
 * gender is unknown and whose target starts as "females". setUp turns location and the GPS
 * provider on; the third test switches GPS off again before opening. Each test opens the activity
 * through open(), which keeps the controller so tearDown can take it through pause, stop and
 * destroy, and reaches page views through the fragments of OnBoardingStep. The city on the
 * location page comes from CityGeocoder, which replaces the platform geocoder for this whole
 * class.
 */
package com.seldeza.chinchin.ui.onboarding;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.camera.CameraDialogActivity;
import com.seldeza.chinchin.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** The onboarding pages after a first sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnBoardingTest.CityGeocoder.class)
public class OnBoardingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private BackendServer server;
    private BackendStore.User me;
    private ActivityController<OnBoardingActivity> controller;

    /** The device's geocoder: every new Geocoder knows the addresses set here. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so every Geocoder the app creates returns the same list; it starts empty, and a
         * test must set it before open() for the page to find a city.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        me = AppTestSupport.signIn(server.getStore(), "fb-2", "Cy Lee", "unknown");
        // Set here so that the later wait for "both" proves the profile page changed it in the
        // store.
        me.target = "females";
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // The pages are shared fragment instances, so the activity must let go of them.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * setup() runs create, start and resume, so the pages' views exist when this returns; the
     * controller is kept for tearDown.
     */
    private OnBoardingActivity open() {
        Intent intent = Navigator.getInstance().createIntent(Screen.ON_BOARDING).putExtra("created", true);
        controller = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Works only once the step's fragment has a view, that is after open().
     */
    private static View pageView(OnBoardingStep step, int id) {
        return step.getFragment().getView().findViewById(id);
    }

    /** The profile page's Next shows the location page. */
    private static void pressProfileNext(OnBoardingActivity activity) {
        pageView(OnBoardingStep.ME, R.id.button_next).performClick();
        // The page switch is posted, so the looper is drained before the pager's current item is
        // read.
        AppTestSupport.idle();
        assertEquals(OnBoardingStep.LOCATION.ordinal(), ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // Next on the profile page moves on without ending onboarding.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profilePageUploadsTheNewPhotoAndSetsTheTarget() throws Exception {
        OnBoardingActivity activity = open();
        // show_me answered: the gender is unknown, so the name button shows.
        waitFor(() -> pageView(OnBoardingStep.ME, R.id.onboarding_view_name).getVisibility() == View.VISIBLE);
        // The target was "females" in setUp; seeing "both" in the store shows the page sent its
        // own value.
        waitFor(() -> "both".equals(me.target));

        pageView(OnBoardingStep.ME, R.id.onboarding_view_picture).performClick();
        // The picture button starts CameraDialogActivity for a result, with the "return" extra set
        // to true.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraDialogActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertTrue(camera.intent.getBooleanExtra("return", false));

        // The photo source screen hands back the path of the cropped photo.
        File photo = new File(app.getCacheDir(), "cropped.png");
        // ImageIO writes a real 4 by 4 PNG on the host JVM, so the upload carries decodable image
        // bytes.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo.getPath()));
        waitFor(() -> me.picture.contains("/media/"));
        // The photo id is the last path segment of the picture URL: a picture ending in "/media/7"
        // looks up photo 7 in the store.
        BackendStore.Photo stored = server.getStore().photo(Integer.parseInt(me.picture.substring(me.picture.lastIndexOf('/') + 1)));
        assertEquals(me.id, stored.ownerId);
        assertEquals("image/png", stored.mime);
        // Polled, because the toast follows the upload's response.
        waitFor(() -> app.getString(R.string.picture_uploaded_successfully).equals(ShadowToast.getTextOfLatestToast()));

        pressProfileNext(activity);
    }

    @Test
    public void locationPageShowsTheCityAndUploadsTheFix() throws Exception {
        Address address = new Address(Locale.US);
        address.setAdminArea("Seoul");
        address.setCountryName("South Korea");
        // The address is handed to the shadow before open(), so the location page finds it when it
        // geocodes.
        CityGeocoder.addresses = Collections.singletonList(address);
        OnBoardingActivity activity = open();
        pressProfileNext(activity);
        // With location on, the change-city button shows and the settings button stays hidden.
        assertEquals(View.VISIBLE, pageView(OnBoardingStep.LOCATION, R.id.onboarding_view_change_city).getVisibility());
        assertEquals(View.GONE, pageView(OnBoardingStep.LOCATION, R.id.onboarding_view_settings).getVisibility());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5665);
        fix.setLongitude(126.978);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to the GPS provider's listeners; idle then lets the
        // page geocode it and update the button.
        shadowOf(locationManager).simulateLocation(fix);
        AppTestSupport.idle();
        // The label is the admin area, a comma and a space, then the country name of the single
        // address.
        assertEquals("Seoul, South Korea", ((Button) pageView(OnBoardingStep.LOCATION, R.id.onboarding_view_change_city)).getText().toString());

        pageView(OnBoardingStep.LOCATION, R.id.button_next).performClick();
        // Next uploads the fix and ends onboarding, so the test waits for finishing before reading
        // the store.
        waitFor(activity::isFinishing);
        // The stored coordinates must match the simulated fix within 1e-9 degrees.
        assertEquals(37.5665, me.lat, 1e-9);
        assertEquals(126.978, me.lng, 1e-9);
        // Onboarding hands over to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationOffOffersTheSettingsScreen() {
        // Overrides setUp before open(), so the location page starts without GPS.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        OnBoardingActivity activity = open();
        pressProfileNext(activity);
        assertEquals(View.GONE, pageView(OnBoardingStep.LOCATION, R.id.onboarding_view_change_city).getVisibility());

        pageView(OnBoardingStep.LOCATION, R.id.onboarding_view_settings).performClick();
        // The settings button opens the system's location source settings for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Nothing to send without a fix.
        pageView(OnBoardingStep.LOCATION, R.id.button_next).performClick();
        assertTrue(pageView(OnBoardingStep.LOCATION, R.id.button_next).isEnabled());
    }
}

/*
 * Checks that a 401 from the backend ends the chat session and starts the sign-in screen, and that
 * other failed calls leave both alone. setUp builds a signed-in HomeScreen whose chat client is
 * already authenticated. Each test then opens a user profile whose load fails, waits for the
 * network-error toast, and checks the client and the next started activity.
 */
package com.seldeza.chinchin.net;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calroto.sdk.LayerClient;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.ui.authenticate.AuthenticateActivity;
import com.seldeza.chinchin.ui.main.HomeScreen;
import com.seldeza.chinchin.ui.user.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A call the backend answers 401 ends the chat session and reopens sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeScreen home;
    private LayerClient layerClient;

    @Before
    public void setUp() throws Exception {
        // Signed in, with chat signed in by the messaging stand-in as the app does it.
        home = new HomeScreen();
        layerClient = LayerManager.getInstance().getClient();
        assertTrue(layerClient.isAuthenticated());
    }

    @After
    public void tearDown() {
        home.close();
    }

    /** Opens the profile of the user with this id and waits for its load to fail. */
    private void openProfileThatFails(int userId) throws Exception {
        // setup() drives the activity through creation and resume, which starts the profile load;
        // the toast is the sign that the load failed.
        Robolectric.buildActivity(UserDetailActivity.class, UserDetailActivity.newIntent(new User(userId, "Ben", ""), false)).setup();
        waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownTokenDeauthenticatesChatAndOpensSignIn() throws Exception {
        // The backend restarted and no longer knows the account's token.
        BackendServer restarted = AppTestSupport.startBackend();
        try {
            openProfileThatFails(home.me.id);
            // Both must drop: the session is deauthenticated and the connection closed.
            waitFor(() -> !layerClient.isAuthenticated() && !layerClient.isConnected());
        } finally {
            restarted.stop();
        }
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthenticateActivity.class.getName(), signIn.getComponent().getClassName());
        // The start comes from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherErrorsKeepTheSession() throws Exception {
        // This load fails too, but not with a 401, so the session must survive it.
        openProfileThatFails(999);
        // Idling lets any session teardown finish before the checks, so a slow teardown cannot
        // pass as a missing one.
        AppTestSupport.idle();
        assertTrue(layerClient.isAuthenticated());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

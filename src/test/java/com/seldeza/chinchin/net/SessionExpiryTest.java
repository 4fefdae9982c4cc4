package com.seldeza.chinchin.net;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calroto.sdk.LayerClient;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.net.service.MeServices;
import com.seldeza.chinchin.net.service.UserServices;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.authenticate.AuthenticateActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Job 3: a call the backend answers 401 ends the chat session and reopens sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private LayerClient layerClient;
    private RetrofitError error;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        layerClient = LayerManager.getInstance().getClient();
        // Stands for the session the messaging server grants on the challenge (package-private in the SDK).
        Method authenticated = layerClient.getClass().getDeclaredMethod("onAuthenticated", String.class);
        authenticated.setAccessible(true);
        authenticated.invoke(layerClient, "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private final Callback<JSONObject> callback = new Callback<JSONObject>() {
        @Override
        public void success(JSONObject json, Response response) {
        }

        @Override
        public void failure(RetrofitError e) {
            error = e;
        }
    };

    @Test
    public void unknownTokenDeauthenticatesChatAndOpensSignIn() throws Exception {
        // An account whose token this backend never issued.
        AppTestSupport.signIn(new BackendStore(), "fb-9", "Old Session", "male");
        assertTrue(layerClient.isAuthenticated());

        ApiClient.createService(MeServices.class).getMe(ApiClient.getCommonParams(app), callback);
        waitFor(() -> error != null && !layerClient.isAuthenticated());

        assertTrue(error.getCause() instanceof SessionExpiredException);
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthenticateActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherErrorsKeepTheSession() throws Exception {
        AppTestSupport.signIn(server.getStore(), "fb-1", "Ann Me", "female");
        ApiClient.createService(UserServices.class).getUser(999, ApiClient.getCommonParams(app), callback);
        waitFor(() -> error != null);

        assertEquals(404, error.getResponse().getStatus());
        assertFalse(error.getCause() instanceof SessionExpiredException);
        AppTestSupport.idle();
        assertTrue(layerClient.isAuthenticated());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

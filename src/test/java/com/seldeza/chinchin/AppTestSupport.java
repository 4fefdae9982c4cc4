package com.seldeza.chinchin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldeza.chinchin.model.Authentication;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.authenticate.AuthenticateActivity;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Shared by the job tests: the backend stand-in, a signed-in account, and waiting on the main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the backend stand-in on 127.0.0.1 and points the app's REST client at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = new BackendServer().start();
        ApiClient.init(server.getUrl());
        return server;
    }

    /** Creates the user in the stand-in and stores its account the way sign-in does. */
    public static BackendStore.User signIn(BackendStore store, String facebookId, String name, String gender) throws Exception {
        BackendStore.User user = store.createUser(facebookId, name, gender);
        Authentication auth = JsonUtils.fromJson(new JSONObject().put("status", "ok").put("user_id", String.valueOf(user.id))
                .put("auth_token", user.authToken).put("auth_secret", user.authSecret), Authentication.class);
        auth.setFacebookId(facebookId);
        User me = new User(user.id, name, user.picture);
        me.setEmail(user.email);
        me.setGender(gender);
        Robolectric.buildActivity(AuthenticateActivity.class).get().createAccount(name, user.email, auth, me);
        return user;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds (a loaded machine is slow). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 20 s");
    }
}

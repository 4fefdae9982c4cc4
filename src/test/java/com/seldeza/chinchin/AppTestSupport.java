package com.seldeza.chinchin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.parse.PushService;
import com.seldeza.chinchin.model.Authentication;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.ParseServer;
import com.seldeza.chinchin.ui.authenticate.AuthenticateActivity;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Shared by the job tests: the backend and Parse stand-ins, a signed-in account, GCM's part, and waiting on the main looper. */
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
        // An AuthenticateActivity is only built, not created, so that its createAccount can be
        // called with the name, email, auth and user.
        Robolectric.buildActivity(AuthenticateActivity.class).get().createAccount(name, user.email, auth, me);
        return user;
    }

    /** Starts the Parse stand-in on the port of the setting parse_server_url. */
    public static ParseServer startParse() throws Exception {
        return startOnSettingPort(R.string.parse_server_url, port -> new ParseServer(port).start());
    }

    /** A stand-in server started on a port. */
    public interface StandIn<T> {
        T start(int port) throws IOException;
    }

    /** Starts a stand-in on the port of the url setting, waiting while another run holds that port. */
    public static <T> T startOnSettingPort(int urlSetting, StandIn<T> standIn) throws Exception {
        // Only the port is taken from the url setting; the host in it is not used here.
        int port = new URL(RuntimeEnvironment.getApplication().getString(urlSetting)).getPort();
        for (int i = 0; ; i++) {
            try {
                return standIn.start(port);
            } catch (BindException e) {
                // After 301 failed binds, 200 ms apart, about a minute in all, the BindException
                // is rethrown.
                if (i == 300) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** GCM answers the app's registration: the REGISTRATION broadcast with this id; Android runs the service Parse's receiver starts. */
    public static void deliverGcmRegistration(String registrationId) {
        Application app = RuntimeEnvironment.getApplication();
        // GCM holds the permission the receivers require.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // The broadcast is limited to this package and carries the package name as its category,
        // with the id in registration_id.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("registration_id", registrationId));
        // Idling lets the receivers run before the started services are read.
        idle();
        // Every service start request is drained. Only PushService starts are run, with start id
        // 1; the others are dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(PushService.class.getName())) {
                Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds (a loaded machine is slow). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms of wall-clock time. Each round idles the looper, checks the
        // condition, then sleeps 10 ms.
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

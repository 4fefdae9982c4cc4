/*
 * Sets up what the job tests share: it starts the backend and messaging servers, signs a user in
 * against the backend store, authenticates the app's chat client, and can then open the main
 * activity. Tests read the public store, messaging and me fields to seed data and check results,
 * and they must call open before resume, unreadNews or page, since those use the controller that
 * open sets. The close method undoes everything in reverse order.
 */
package com.seldeza.chinchin.ui.main;

import android.app.Fragment;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.MessagingServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Base64;

/** The job tests' start: both stand-ins, a signed-in user with an authenticated chat client, the main screen. */
public final class HomeScreen {
    /** A 1x1 PNG for seeded photos. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /**
     * The running backend server; the store below is its data.
     */
    public final BackendServer backend;
    public final MessagingServer messaging;
    /**
     * The backend data the tests seed and inspect directly.
     */
    public final BackendStore store;
    /**
     * The signed-in user, named "Ann Me".
     */
    public final BackendStore.User me;
    /**
     * Null until open is called; close checks this before it tears the screen down.
     */
    private ActivityController<MainActivity> controller;

    public HomeScreen() throws Exception {
        // The backend starts first because signing in writes the user into its store.
        backend = AppTestSupport.startBackend();
        store = backend.getStore();
        messaging = ChatSupport.startMessaging();
        // Signing in comes before the chat client is authenticated, so that the messaging server
        // is already up and a user exists.
        me = AppTestSupport.signIn(store, "fb-1", "Ann Me", "female");
        ChatSupport.authenticateAppClient();
    }

    /** A published photo of the owner. */
    public BackendStore.Photo photo(BackendStore.User owner, String caption) {
        // Every seeded photo shares the same tiny PNG; the last argument is passed as false.
        BackendStore.Photo photo = store.addPhoto(owner, PNG, "image/png", false);
        // Only published photos carry the caption.
        store.publish(photo, caption);
        return photo;
    }

    public MainActivity open() {
        // setup() takes the activity through create, start and resume, so its fragments and
        // network loads begin here.
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent()).setup();
        return controller.get();
    }

    /** Back on the main screen from another one: it resumes. */
    public void resume() {
        // Pausing and resuming runs the resume path again, which the badge checks rely on.
        controller.pause().resume();
    }

    /** The unread news count the main screen holds for its badge. */
    public long unreadNews() {
        // Read straight from the activity's field, not from the view.
        return controller.get().unreadNewsCount;
    }

    /** The main screen's page of this type (all three pages are kept alive). */
    public <T extends Fragment> T page(Class<T> type) {
        // Scans the activity's fragment manager and returns the first fragment of the type asked
        // for.
        for (Fragment fragment : controller.get().getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Failing as an assertion makes a missing page show up as a test failure.
        throw new AssertionError("no page " + type);
    }

    /** Ends the main screen as leaving it does (its tab fragments are kept for the next one), then the stand-ins. */
    public void close() {
        if (controller != null) {
            // Skipped when no test opened the main screen.
            controller.pause().stop().destroy();
        }
        // Chat devices disconnect before the messaging server stops, and the backend stops last.
        ChatSupport.disconnectDevices();
        messaging.stop();
        backend.stop();
    }
}

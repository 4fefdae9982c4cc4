/*
 * Feeds push broadcasts into the app the way GCM and Parse send them, then checks the resulting
 * notifications, per-id counts, started services and screens. setUp starts a backend, signs a user
 * in and grants the GCM send permission, so the app's receivers accept the test's broadcasts.
 * sendGcm sends ordered broadcasts. Robolectric does not run the service a receiver starts, so
 * runStartedService builds and starts it. Notifications are looked up under the tag chinchin.push
 * with one id per kind of push, while NotificationOperations keeps the stored count for each id.
 */
package com.seldeza.chinchin.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calroto.sdk.services.GcmIntentService;
import com.parse.PushService;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.app.AppState;
import com.seldeza.chinchin.database.batch.NotificationOperations;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.ActionViewActivity;
import com.seldeza.chinchin.ui.SplashActivity;
import com.seldeza.chinchin.util.NetworkType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes become counted notifications, opening one, and the network type. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * The standard GCM receive action that the push receivers filter on.
     */
    private static final String GCM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /**
     * The id under which the chat push's notification is found and its count is stored.
     */
    private static final int CHAT_ID = 110101010;

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn(server.getStore(), "fb-me", "Ana", "female");
        // The test sends as the GCM service does, which holds the permission the receivers require.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void sendGcm(String from, String... extras) {
        // The category is the app's package, as GCM addresses its broadcasts. Extras come as key,
        // value pairs, so an odd count throws.
        Intent intent = new Intent(GCM_RECEIVE).addCategory(app.getPackageName()).putExtra("from", from);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // Ordered, so a receiver can abort it and keep later receivers from seeing the message;
        // the last test depends on this.
        app.sendOrderedBroadcast(intent, null);
        AppTestSupport.idle();
    }

    /** Runs the service BasePushReceiver started, as Android would. */
    private Intent runStartedService() {
        // Only the start was recorded; this builds the recorded service and runs onStartCommand
        // with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        String name = started.getComponent().getClassName();
        // A chat push starts the messaging SDK's GcmIntentService; any other push starts the app's
        // BaseGcmIntentService.
        if (name.equals(GcmIntentService.class.getName())) {
            Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(BaseGcmIntentService.class, started).create().startCommand(0, 1);
        }
        return started;
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        // The notification may be posted after startCommand returns, so this polls instead of
        // reading once.
        AppTestSupport.waitFor(() -> notifications.getNotification("chinchin.push", id) != null);
        return notifications.getNotification("chinchin.push", id);
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private void sendParse(String data) {
        // Parse pushes go out as an ordinary broadcast, so no receiver can stop the others.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data));
        AppTestSupport.idle();
    }

    @Test
    public void job32_chatPushFromMessagingSenderBecomesCountedNotificationUntilDismissed() throws Exception {
        BackendStore.User mina = server.getStore().createUser("fb-mina", "Mina", "female");
        // Seeds a stored count of 2, so the push must raise it to 3 rather than set it to 1.
        NotificationOperations.saveNotification(app, CHAT_ID, 2);

        sendGcm("YOUR_LAYER_GCM_SENDER_ID", "layer-push-message", "Mina: hi", "layer-push-user-id", String.valueOf(mina.id),
                "layer-conversation-id", "calroto:///conversations/c1", "layer-message-id", "calroto:///messages/m1");
        // The chat sender id routes the message to the SDK's GcmIntentService, not to the app's
        // own service.
        assertEquals(GcmIntentService.class.getName(), runStartedService().getComponent().getClassName());

        Notification n = awaitNotification(CHAT_ID);
        assertEquals("Mina", title(n));
        assertEquals("Mina: hi", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The shown number is the stored count after the increment: 2 + 1 = 3.
        assertEquals(3, n.number);
        assertEquals(3, NotificationOperations.getNotificationNumber(app, CHAT_ID));
        // Opening it (ActionViewActivity) resets this same id.
        assertEquals(CHAT_ID, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("notification_id", 0));

        // Dismissing fires the delete intent, which resets the stored count to 0.
        n.deleteIntent.send();
        AppTestSupport.idle();
        assertEquals(0, NotificationOperations.getNotificationNumber(app, CHAT_ID));
    }

    @Test
    public void job33_tappingTheOlderNotificationOpensItsOwnScreenAndResetsItsOwnCount() throws Exception {
        // Posted before the chat push, so the match notification, id 20, is the older of the two.
        sendParse("{\"type\":\"match\",\"alert\":\"It's a match\"}");
        Notification match = awaitNotification(20);
        sendGcm("YOUR_LAYER_GCM_SENDER_ID", "layer-push-message", "Mina: hi");
        runStartedService();
        awaitNotification(CHAT_ID);

        match.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        // Resolved through the package manager, so the check holds however the content intent
        // names its target.
        assertEquals(ActionViewActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals("match", open.getStringExtra("type"));
        ActionViewActivity activity = Robolectric.buildActivity(ActionViewActivity.class, open).setup().get();

        // Only the tapped id is reset: 20 drops to 0 while the chat count stays at 1.
        assertEquals(0, NotificationOperations.getNotificationNumber(app, 20));
        assertEquals(1, NotificationOperations.getNotificationNumber(app, CHAT_ID));
        // ActionViewActivity finishes at once and restarts the app from SplashActivity with
        // CLEAR_TOP.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The analytics library writes the event on its own worker, so this polls the stored
        // events.
        AppTestSupport.waitFor(() -> trackedEvents().contains("\"Open by push\""));
    }

    /** The events Mixpanel has stored to send. */
    private String trackedEvents() {
        // Before the first event the database file does not exist; an empty result keeps the
        // caller polling.
        if (!app.getDatabasePath("mixpanel").exists()) return "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mixpanel").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder all = new StringBuilder();
        // Joins every stored row's data, so a substring check finds an event in any row.
        try (Cursor c = db.rawQuery("SELECT data FROM events", null)) {
            while (c.moveToNext()) all.append(c.getString(0));
        } catch (RuntimeException noTableYet) {
            // Mixpanel's worker has not made the table yet.
        } finally {
            db.close();
        }
        return all.toString();
    }

    @Test
    public void job34_connectivityChangeStoresNetworkTypeForAutoplay() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as the connected network; the broadcast makes the app's receiver store
        // WIFI under NETWORK_TYPE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        assertEquals(NetworkType.WIFI, NetworkType.valueOf(AppState.getInstance().getPreference("NETWORK_TYPE")));

        // A second change, to mobile, checks that the stored type is overwritten rather than kept
        // from the first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        assertEquals(NetworkType.MOBILE, NetworkType.valueOf(AppState.getInstance().getPreference("NETWORK_TYPE")));
    }

    @Test
    public void parsePushesStackPerTypeAddTheirBadgeAndShowTheFallbackSender() throws Exception {
        sendParse("{\"type\":\"like\",\"alert\":\"Someone likes you\"}");
        // A badge adds its value instead of 1, so the two like pushes give 1 + 3 = 4 under id 10.
        sendParse("{\"type\":\"like\",\"alert\":\"Someone likes you\",\"badge\":3}");
        sendParse("{\"type\":\"photo_like\",\"alert\":\"A photo like\"}");
        // match_friend has no alert: it is counted under id 30 but never shown.
        sendParse("{\"type\":\"match_friend\"}");

        // Polls until the second like push has been applied; an earlier read could still show 1.
        AppTestSupport.waitFor(() -> notifications.getNotification("chinchin.push", 10) != null
                && notifications.getNotification("chinchin.push", 10).number == 4);
        Notification like = notifications.getNotification("chinchin.push", 10);
        // With no sender in the payload, the title falls back to the notification_unknown_sender
        // string.
        assertEquals(app.getString(com.seldeza.chinchin.R.string.notification_unknown_sender), title(like));
        assertEquals(4, NotificationOperations.getNotificationNumber(app, 10));
        // photo_like has its own id, 40, so it does not stack onto the likes.
        assertEquals(1, awaitNotification(40).number);
        // Without an alert nothing is shown, but the count still rises.
        assertNull(notifications.getNotification("chinchin.push", 30));
        assertEquals(1, NotificationOperations.getNotificationNumber(app, 30));
    }

    @Test
    public void appSenderPushGoesOnlyToTheAppServiceAndOtherSendersToMixpanelReceiver() throws Exception {
        // Sent from the app's own sender id: BasePushReceiver takes the message and aborts the
        // broadcast.
        sendGcm("YOUR_GCM_SENDER_ID", "mp_message", "New photos today");
        // BasePushReceiver aborts the ordered broadcast: MixpanelPushReceiver counted nothing.
        assertEquals(0, NotificationOperations.getNotificationNumber(app, 16));
        assertEquals(BaseGcmIntentService.class.getName(), runStartedService().getComponent().getClassName());
        assertEquals(1, awaitNotification(16).number);
        // No second service was started, so no other receiver acted on the message.
        assertNull(shadowOf(app).getNextStartedService());

        sendGcm("another-sender", "mp_message", "Come back");
        // BasePushReceiver starts nothing; Parse's receiver, which takes every GCM message, starts its service.
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // That single start is the only one this message caused.
        assertNull(shadowOf(app).getNextStartedService());
        // This message reaches MixpanelPushReceiver, which adds to the same id 16 count and takes
        // it from 1 to 2.
        AppTestSupport.waitFor(() -> notifications.getNotification("chinchin.push", 16).number == 2);
        assertEquals(2, NotificationOperations.getNotificationNumber(app, 16));
    }
}

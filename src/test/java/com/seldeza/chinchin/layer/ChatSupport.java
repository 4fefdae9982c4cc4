/*
 * Helpers shared by the chat tests: they start the messaging test server, give each test a fresh
 * app client, and make extra clients that act as other users' devices. Every client made here goes
 * into DEVICES, and disconnectDevices must run at the test's end, or the client keeps talking to
 * the next test's server. The usual order is newAppClient or authenticateAppClient, then
 * otherDevice for each peer, then controller to send and sent to wait until the server has the
 * messages. Authentication always answers the server's nonce with an identity token signed for the
 * chosen user id.
 */
package com.seldeza.chinchin.layer;

import static com.seldeza.chinchin.AppTestSupport.waitFor;

import android.app.Application;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.messaging.Message;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.IdentityTokens;
import com.seldeza.chinchin.stub.MessagingServer;
import com.seldeza.chinchin.ui.message.layer.conversation.MessageQueryController;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared by the chat tests: the messaging stand-in at the app's setting, the app's chat client, another user's device. */
public final class ChatSupport {

    /** The clients this test made: they stay in the process after the test, so its end disconnects them. */
    private static final List<LayerClient> DEVICES = new ArrayList<>();

    private ChatSupport() {
    }

    /** Disconnects the test's clients, so none of them talks to the next test's stand-in. */
    public static void disconnectDevices() {
        // Every client is disconnected before the list is emptied, so a second call does nothing.
        for (LayerClient device : DEVICES) device.disconnect();
        DEVICES.clear();
    }

    /** Starts the messaging stand-in on the port of the setting layer_server_url. */
    public static MessagingServer startMessaging() throws Exception {
        return AppTestSupport.startOnSettingPort(R.string.layer_server_url, port -> new MessagingServer(port).start());
    }

    /** LayerManager keeps the first client of the process: give this test's Application its own, as its onCreate asks. */
    public static LayerClient newAppClient() throws Exception {
        // The private static singleton is cleared by reflection so that init below builds a new
        // client bound to this test's Application, instead of returning the one kept from an
        // earlier test.
        Field instance = LayerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        LayerManager.init(app, app.getString(R.string.layer_app_id));
        // Recorded for disconnectDevices before it is handed out.
        DEVICES.add(LayerManager.getInstance().getClient());
        return LayerManager.getInstance().getClient();
    }

    /** Connects and authenticates the app's client as the signed-in account, with the listeners MainActivity registers. */
    public static LayerClient authenticateAppClient() throws Exception {
        LayerClient client = newAppClient();
        // The listeners are registered before connect, so LayerAuthenticator is ready to answer
        // the challenge the server sends on connecting.
        client.registerConnectionListener(new LayerConnectionHandler());
        client.registerAuthenticationListener(new LayerAuthenticator(RuntimeEnvironment.getApplication()));
        LayerManager.connect(client);
        waitFor(client::isAuthenticated);
        return client;
    }

    /** The other user's device: its own client, answering its challenges with that user's identity token. */
    public static LayerClient otherDevice(final String userId) throws Exception {
        // A threshold of Long.MAX_VALUE means every JPEG or PNG part is fetched on arrival,
        // whatever its size.
        return otherDevice(userId, Long.MAX_VALUE);
    }

    /** The other user's device, fetching images up to the threshold (bytes) on arrival. */
    public static LayerClient otherDevice(final String userId, long autoDownloadSizeThreshold) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Images are fetched on arrival, as LayerManager sets up the app's client.
        LayerClient.Options options = new LayerClient.Options().autoDownloadSizeThreshold(autoDownloadSizeThreshold)
                .autoDownloadMimeTypes(Arrays.asList(MimeType.IMAGE_JPEG.getValue(), MimeType.IMAGE_PNG.getValue()));
        LayerClient client = LayerClient.newInstance(app, app.getString(R.string.layer_app_id), options);
        DEVICES.add(client);
        client.registerConnectionListener(new LayerConnectionHandler());
        // Only the challenge is handled; the other callbacks are empty because callers learn the
        // outcome by polling isAuthenticated.
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            @Override
            public void onAuthenticated(LayerClient layerClient, String authenticatedUserId) {
            }

            @Override
            public void onDeauthenticated(LayerClient layerClient) {
            }

            @Override
            public void onAuthenticationChallenge(LayerClient layerClient, String nonce) {
                // Signs the nonce for the captured userId, so this client authenticates as that
                // user and no other.
                layerClient.answerAuthenticationChallenge(IdentityTokens.sign(userId, nonce));
            }

            @Override
            public void onAuthenticationError(LayerClient layerClient, LayerException e) {
            }
        });
        LayerManager.connect(client);
        waitFor(client::isAuthenticated);
        return client;
    }

    /** Connects the client again, as the main screen does when it opens; the client syncs with the server. */
    public static void reconnect(LayerClient client) throws Exception {
        client.disconnect();
        // Waiting for the old connection to close matters: otherwise the isConnected wait below
        // could be met by the connection that is being torn down.
        waitFor(() -> !client.isConnected());
        LayerManager.connect(client);
        waitFor(client::isConnected);
    }

    /** A chat screen's controller on the client: me writing to other. */
    public static MessageQueryController controller(LayerClient client, BackendStore.User me, BackendStore.User other) {
        MessageQueryController controller = new MessageQueryController(client);
        // The store's id, name and picture fill both LayerUser values, so the sender and the
        // participant match what the backend holds.
        controller.setCurrentUser(new LayerUser(me.id, me.name, me.picture));
        controller.addParticipant(new LayerUser(other.id, other.name, other.picture));
        return controller;
    }

    /** The client's only conversation's messages, once there are count and each has reached the server for user to. */
    public static List<Message> sent(LayerClient client, BackendStore.User to, int count) throws Exception {
        String toId = String.valueOf(to.id);
        // A message counts as sent only once the recipient has a status and it is not PENDING;
        // null means the server has not yet listed the recipient. With count 3, two DELIVERED
        // messages and one still PENDING, the wait goes on.
        waitFor(() -> client.getConversations().size() == 1 && client.getMessages(client.getConversations().get(0)).size() == count
                && client.getMessages(client.getConversations().get(0)).stream().allMatch(m -> m.getRecipientStatus(toId) != null
                && m.getRecipientStatus(toId) != Message.RecipientStatus.PENDING));
        // Read again, so the caller gets the messages as they stood once the condition held.
        return client.getMessages(client.getConversations().get(0));
    }

    /** From's own device writes the texts to to; returns that device once the server has them all. */
    public static LayerClient sendFrom(BackendStore.User from, BackendStore.User to, String... texts) throws Exception {
        // A new device on every call, tracked in DEVICES like the others; it is returned so the
        // caller can keep using it as that user.
        LayerClient client = otherDevice(String.valueOf(from.id));
        MessageQueryController controller = controller(client, from, to);
        for (String text : texts) controller.sendText(text);
        sent(client, to, texts.length);
        return client;
    }
}

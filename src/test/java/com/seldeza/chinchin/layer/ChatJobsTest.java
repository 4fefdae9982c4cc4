/*
 * Drives the app's chat client through the messaging SDK against local test servers, with a second
 * client playing the other user's device. setUp builds a signed-in HomeScreen, adds a second user
 * to its store and takes the app's client from LayerManager; tearDown closes the screen. Each test
 * sends through a chat screen's MessageQueryController and waits with ChatSupport.sent until the
 * server holds every message. It then polls the other device until the messages, image bytes,
 * unread counts and recipient statuses arrive. Every check that depends on the SDK's threads goes
 * through waitFor instead of a single read.
 */
package com.seldeza.chinchin.layer;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static com.seldeza.chinchin.layer.ChatSupport.controller;
import static com.seldeza.chinchin.layer.ChatSupport.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.main.HomeScreen;
import com.seldeza.chinchin.ui.message.layer.conversation.MessageQueryController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Random;

/** The messaging SDK as the app calls it, against the messaging and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {
    private HomeScreen home;
    private BackendStore.User ann;
    private BackendStore.User bob;
    /**
     * The app's client, already authenticated as the signed-in user when setUp reads it; every
     * test sends from it.
     */
    private LayerClient a;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
        ann = home.me;
        // This user exists only in the backend store; a client signs in as him only when
        // ChatSupport.otherDevice is given his id.
        bob = home.store.createUser("fb-2", "Bob", "male");
        a = LayerManager.getInstance().getClient();
    }

    @After
    public void tearDown() {
        home.close();
    }

    /**
     * The SDK keys users by string ids, so sender ids and recipient statuses are always compared
     * through this.
     */
    private static String id(BackendStore.User user) {
        return String.valueOf(user.id);
    }

    @Test
    public void authenticatesWithIdentityTokenThenDeauthenticates() throws Exception {
        assertEquals(id(ann), a.getAuthenticatedUserId());
        // The client fetched the service's config before connecting and registered the device for pushes.
        assertNotNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences("layer_sdk_prefs", 0).getString("transport_config", null));
        // Exactly one token means the device registered for pushes once, not once per connect.
        waitFor(() -> home.messaging.getPushTokens(id(ann)).size() == 1);
        a.deauthenticate();
        waitFor(() -> !a.isAuthenticated());
        assertEquals(0L, (long) LayerMessageUtils.getUnreadCount(a));
    }

    @Test
    public void textAndImageReachTheConnectedOtherUserLiveWithDeliveredAndReadReceipts() throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Every pixel differs (red 4·x, green 4·y, blue x·y mod 256; e.g. (10, 20) gives 40, 80,
        // 200), so the byte comparison after download checks real content. With x and y at most
        // 63, 4·x stays at most 252, inside the colour range.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) photo.setPixel(x, y, Color.rgb(x * 4, y * 4, (x * y) % 256));
        // B is connected before A writes: what follows reaches each side by push, neither reconnects.
        LayerClient b = ChatSupport.otherDevice(id(bob));
        MessageQueryController sender = controller(a, ann, bob);
        sender.sendText("hi Bob");
        sender.sendImageWithCaption("my photo", photo, null);
        // Three messages: the text, then the image and its caption, which sendImageWithCaption
        // sends as two messages.
        List<Message> sent = sent(a, bob, 3);

        waitFor(() -> b.getConversations().size() == 1 && b.getMessages(b.getConversations().get(0)).size() == 3);
        Conversation atB = b.getConversations().get(0);
        List<Message> received = b.getMessages(atB);
        assertEquals("hi Bob", LayerMessageUtils.getMessageText(received.get(0)));
        assertEquals("Attachment: Image", LayerMessageUtils.getMessagePreview(received.get(1)));
        // The image arrives as a url and is downloaded; each read of the messages is fresh, as the chat screen's are.
        waitFor(() -> b.getMessages(atB).get(1).getMessageParts().get(0).getData() != null);
        // The list read above predates the download, so the bytes are read again; they must equal
        // what the sender encoded.
        assertArrayEquals(sent.get(1).getMessageParts().get(0).getData(), b.getMessages(atB).get(1).getMessageParts().get(0).getData());
        assertEquals(id(ann), received.get(2).getSender().getUserId());
        assertEquals(3L, (long) LayerMessageUtils.getUnreadCount(b));
        // Both counts are 3, because all three messages are unread and they share the only
        // conversation.
        assertEquals(3L, (long) LayerMessageUtils.getConversationUnreadCount(b, atB));
        // Delivery receipts come from B's client and reach A's copies asynchronously, so this
        // polls.
        waitFor(() -> sent.stream().allMatch(m -> m.getRecipientStatus(id(bob)) == Message.RecipientStatus.DELIVERED));

        MessageQueryController reader = controller(b, bob, ann);
        // Marking each message read through B's own controller is what moves A's statuses from
        // DELIVERED to READ.
        for (Message message : received) reader.markIncomingRead(message);
        waitFor(() -> LayerMessageUtils.getUnreadCount(b) == 0L);
        waitFor(() -> sent.stream().allMatch(m -> m.getRecipientStatus(id(bob)) == Message.RecipientStatus.READ));
    }

    @Test
    public void imagesOverTheSizeThresholdAreNotFetchedOnArrival() throws Exception {
        MessageQueryController sender = controller(a, ann, bob);
        // Two image-with-caption sends make four messages, with the images at indexes 0 and 2.
        sender.sendImageWithCaption("small", noise(40), null);
        sender.sendImageWithCaption("large", noise(96), null);
        List<Message> sent = sent(a, bob, 4);
        // The sizes are read from the sender's parts so that B's threshold can be placed between
        // them.
        long small = sent.get(0).getMessageParts().get(0).getSize();
        long large = sent.get(2).getMessageParts().get(0).getSize();

        // The threshold is the midpoint, so the small image falls under it and the large one over;
        // e.g. 6000 and 30000 bytes would give 18000. B connects only after both sends, so the
        // messages reach it when it first syncs.
        LayerClient b = ChatSupport.otherDevice(id(bob), (small + large) / 2);
        waitFor(() -> b.getConversations().size() == 1 && b.getMessages(b.getConversations().get(0)).size() == 4);
        Conversation atB = b.getConversations().get(0);
        waitFor(() -> b.getMessages(atB).get(0).getMessageParts().get(0).getData() != null);
        List<Message> received = b.getMessages(atB);
        // Over the threshold, the part is left waiting for an explicit download and holds no data.
        assertEquals(MessagePart.TransferStatus.READY_FOR_DOWNLOAD, received.get(2).getMessageParts().get(0).getTransferStatus());
        assertNull(received.get(2).getMessageParts().get(0).getData());
    }

    private static Bitmap noise(int side) {
        // Seeding with the side makes each size's noise repeat on every run, and random colours
        // resist compression, so the larger side gives a clearly larger part.
        Random random = new Random(side);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < side; x++) for (int y = 0; y < side; y++) bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        return bitmap;
    }
}

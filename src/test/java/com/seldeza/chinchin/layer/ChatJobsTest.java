package com.seldeza.chinchin.layer;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.MessagingServer;
import com.seldeza.chinchin.ui.message.layer.conversation.MessageQueryController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 36: the messaging SDK as the app calls it, against the messaging and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {
    private BackendServer backend;
    private MessagingServer messaging;
    private BackendStore.User ann;
    private BackendStore.User bob;
    private LayerClient a;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        messaging = ChatSupport.startMessaging();
        bob = backend.getStore().createUser("fb-2", "Bob", "male");
        ann = AppTestSupport.signIn(backend.getStore(), "fb-1", "Ann", "female");
        a = ChatSupport.authenticateAppClient();
    }

    @After
    public void tearDown() {
        messaging.stop();
        backend.stop();
    }

    private MessageQueryController controller(LayerClient client, BackendStore.User me, BackendStore.User other) {
        MessageQueryController controller = new MessageQueryController(client);
        controller.setCurrentUser(new LayerUser(me.id, me.name, me.picture));
        controller.addParticipant(new LayerUser(other.id, other.name, other.picture));
        return controller;
    }

    /** A's messages once each has reached the server. */
    private List<Message> sentByA(int count) throws Exception {
        waitFor(() -> a.getConversations().size() == 1 && a.getMessages(a.getConversations().get(0)).size() == count
                && a.getMessages(a.getConversations().get(0)).stream().allMatch(m -> m.getRecipientStatus(id(bob)) == Message.RecipientStatus.SENT));
        return a.getMessages(a.getConversations().get(0));
    }

    private static String id(BackendStore.User user) {
        return String.valueOf(user.id);
    }

    @Test
    public void authenticatesWithIdentityTokenThenDeauthenticates() throws Exception {
        assertEquals(id(ann), a.getAuthenticatedUserId());
        a.deauthenticate();
        waitFor(() -> !a.isAuthenticated());
        assertEquals(0L, (long) LayerMessageUtils.getUnreadCount(a));
    }

    @Test
    public void textAndImageReachTheOtherUserWhoReadsThem() throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) photo.setPixel(x, y, Color.rgb(x * 4, y * 4, (x * y) % 256));
        MessageQueryController sender = controller(a, ann, bob);
        sender.sendText("hi Bob");
        sender.sendImageWithCaption("my photo", photo, null);
        List<Message> sent = sentByA(3);
        assertEquals(Collections.singletonList(3), new ArrayList<>(messaging.getStreams(id(bob)).values()));

        LayerClient b = ChatSupport.otherDevice(id(bob));
        waitFor(() -> b.getConversations().size() == 1 && b.getMessages(b.getConversations().get(0)).size() == 3);
        Conversation atB = b.getConversations().get(0);
        List<Message> received = b.getMessages(atB);
        assertEquals("hi Bob", LayerMessageUtils.getMessageText(received.get(0)));
        assertEquals("Attachment: Image", LayerMessageUtils.getMessagePreview(received.get(1)));
        waitFor(() -> received.get(1).getMessageParts().get(0).getData() != null);
        assertArrayEquals(sent.get(1).getMessageParts().get(0).getData(), received.get(1).getMessageParts().get(0).getData());
        assertEquals(id(ann), received.get(2).getSender().getUserId());
        assertEquals(3L, (long) LayerMessageUtils.getUnreadCount(b));
        assertEquals(3L, (long) LayerMessageUtils.getConversationUnreadCount(b, atB));

        MessageQueryController reader = controller(b, bob, ann);
        for (Message message : received) reader.markIncomingRead(message);
        waitFor(() -> LayerMessageUtils.getUnreadCount(b) == 0L);

        // A's client syncs when it connects again and gets B's read receipts.
        ChatSupport.reconnect(a);
        waitFor(() -> sent.stream().allMatch(m -> m.getRecipientStatus(id(bob)) == Message.RecipientStatus.READ));
    }

    @Test
    public void typingIndicatorReachesTheOtherSide() throws Exception {
        MessageQueryController sender = controller(a, ann, bob);
        sender.sendText("hi");
        sentByA(1);
        LayerClient b = ChatSupport.otherDevice(id(bob));
        waitFor(() -> b.getConversations().size() == 1);
        final List<String> typing = new ArrayList<>();
        b.registerTypingIndicator((client, conversation, userId, indicator) -> typing.add(userId + " " + indicator));

        sender.sendTypingIndicator(LayerTypingIndicatorListener.TypingIndicator.STARTED);
        ChatSupport.reconnect(b);
        waitFor(() -> typing.contains(id(ann) + " STARTED"));
    }

    @Test
    public void deletingAConversationRemovesItForBoth() throws Exception {
        controller(a, ann, bob).sendText("hi");
        sentByA(1);
        Conversation conversation = a.getConversations().get(0);
        LayerClient b = ChatSupport.otherDevice(id(bob));
        waitFor(() -> b.getConversations().size() == 1);

        conversation.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
        waitFor(() -> a.getConversations().isEmpty() && messaging.getStreams(id(ann)).isEmpty());
        ChatSupport.reconnect(b);
        waitFor(() -> b.getConversations().isEmpty());
        assertFalse(a.getConversations().contains(conversation));
        assertTrue(a.isAuthenticated());
    }
}

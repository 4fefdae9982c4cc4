package com.calroto.sdk.internal.syncrecon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calroto.sdk.internal.messaging.ChangeableForegroundCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.messaging.Message;
import com.calroto.transport.events.EventRecord;
import com.calroto.transport.events.SyncCallback;
import com.calroto.transport.events.SyncClient;
import com.calroto.transport.events.TransportException;
import com.seldeza.chinchin.stub.IdentityTokens;
import com.seldeza.chinchin.stub.MessagingServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncReconTest {
    final MessagingServer server;
    final SyncRecon recon = new SyncRecon();

    public SyncReconTest() throws Exception {
        server = new MessagingServer().start();
    }

    @After
    public void tearDown() {
        recon.shutdownExecutors();
        server.stop();
    }

    SyncClient signIn(String userId) throws Exception {
        final String[] nonce = new String[1];
        SyncClient client = new SyncClient(RuntimeEnvironment.getApplication(), "app", new URL(server.getUrl() + "/"), new SyncCallback() {
            public void onAuthChallenge(String n) {
                nonce[0] = n;
            }

            public void onPushEvent(String conversationId, String messageId, EventRecord event) {
            }

            public void onTransportError(TransportException e) {
            }

            public void onError(Exception e) {
            }
        });
        try {
            client.connect();
        } catch (TransportException challenged) {
        }
        try {
            client.authenticate();
        } catch (TransportException challenged) {
        }
        client.answerChallenge(IdentityTokens.sign(userId, nonce[0]));
        return client;
    }

    /** One sync run of the client's store; the cache only records the transaction it is handed back. */
    SyncRecon$Contract sync(SyncClient client, SyncPersistence persistence) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final ChangeableForegroundCache cache = new ChangeableForegroundCache(null, persistence) {
            @Override
            public void endTransaction(ChangeableTransaction transaction, boolean success) {
            }
        };
        SyncRecon$Contract contract = new SyncRecon$Contract(SyncRecon$Type.TEST_SINGLE_SYNCRECON, 0, "app", client, persistence,
                () -> cache, null, done::countDown, null);
        recon.runSync(contract, new SyncRecon$Results(), true, false);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return contract;
    }

    @Test
    public void conversationStartedByOneUserReachesTheOtherWithItsMessageAndReadState() throws Exception {
        SyncClient ann = signIn("ann");
        SyncClient bob = signIn("bob");
        SyncPersistence annStore = new SyncPersistence(RuntimeEnvironment.getApplication(), "ann.db");
        SyncPersistence bobStore = new SyncPersistence(RuntimeEnvironment.getApplication(), "bob.db");

        ConversationImpl conversation = new ConversationImpl(null, Arrays.asList("ann", "bob"));
        annStore.persistConversation(conversation);
        MessageImpl sent = new MessageImpl(null, null, Collections.singletonList(new MessagePartImpl(null, "text/plain", "hello bob".getBytes())));
        sent.setConversation(conversation);
        sent.setSender("ann", null);
        sent.prepareForSend();
        annStore.persistMessage(sent);
        assertTrue(sync(ann, annStore).getErrors().isEmpty());
        assertTrue(annStore.getEventsToPost().isEmpty());

        assertTrue(sync(bob, bobStore).getErrors().isEmpty());
        List<ConversationImpl> conversations = bobStore.getConversations();
        assertEquals(1, conversations.size());
        assertEquals(Arrays.asList("ann", "bob"), conversations.get(0).getParticipants());
        List<MessageImpl> received = bobStore.getMessages(conversations.get(0));
        assertEquals(1, received.size());
        MessageImpl message = received.get(0);
        assertEquals(sent.getId(), message.getId());
        assertArrayEquals("hello bob".getBytes(), message.getMessagePartImpls().get(0).getData());
        assertEquals(1, bobStore.getUnreadCount("bob"));

        message.setRecipientStatus("bob", Message.RecipientStatus.READ, null);
        bobStore.persistMessage(message);
        assertEquals(0, bobStore.getUnreadCount("bob"));
        sync(bob, bobStore);
        sync(ann, annStore);
        assertEquals(Message.RecipientStatus.READ, annStore.getMessage(sent.getId()).getRecipientStatus("bob"));
    }
}

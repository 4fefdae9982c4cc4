package com.calroto.transport.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.Event;
import com.calroto.transport.thrift.sync.StreamMetadata;
import com.seldeza.chinchin.stub.IdentityTokens;
import com.seldeza.chinchin.stub.MessagingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncClientTest {
    private MessagingServer server;

    /** Records the nonce of the last challenge. */
    static class Recorder implements SyncCallback {
        volatile String nonce;

        @Override
        public void onAuthChallenge(String nonce) {
            this.nonce = nonce;
        }

        @Override
        public void onPushEvent(String conversationId, String messageId, EventRecord event) {
        }

        @Override
        public void onTransportError(TransportException e) {
        }

        @Override
        public void onError(Exception e) {
        }
    }

    /** Waits for one async answer. */
    static class Waiter implements SyncClient.Callback {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        final AtomicReference<TransportException> error = new AtomicReference<>();

        @Override
        public void onSuccess(Object r) {
            result.set(r);
            done.countDown();
        }

        @Override
        public void onFailure(TransportException e) {
            error.set(e);
            done.countDown();
        }

        Waiter await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MessagingServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SyncClient signIn(String userId) throws Exception {
        Recorder recorder = new Recorder();
        SyncClient client = new SyncClient(RuntimeEnvironment.getApplication(), "test-app", new URL(server.getUrl() + "/"), recorder);
        try {
            client.connect();
            fail("connect without a session must end in a challenge");
        } catch (TransportException e) {
            assertEquals(ErrorSeverity.RETRYABLE_CHALLENGE, e.getSeverity());
        }
        assertEquals(null, recorder.nonce);
        try {
            client.authenticate();
            fail("authenticate without a session must be challenged");
        } catch (TransportException e) {
            assertEquals(ErrorSeverity.RETRYABLE_CHALLENGE, e.getSeverity());
        }
        assertNotNull(recorder.nonce);
        client.answerChallenge(IdentityTokens.sign(userId, recorder.nonce));
        return client;
    }

    @Test
    public void challengeRoundTripGivesASessionThatDeauthenticationEnds() throws Exception {
        SyncClient client = signIn("42");
        assertTrue(client.isAuthenticated());
        assertEquals("42", client.getAuthenticatedUserId());
        assertEquals(MessagingServer.userUuid("42"), client.getUserId());
        client.authenticate();

        client.deauthenticate(true);
        assertFalse(client.isAuthenticated());
        try {
            client.authenticate();
            fail("the ended session must not authorize");
        } catch (TransportException e) {
            assertEquals(ErrorSeverity.RETRYABLE_CHALLENGE, e.getSeverity());
        }
    }

    @Test
    public void tokenForAnotherNonceIsRefused() throws Exception {
        SyncClient client = new SyncClient(RuntimeEnvironment.getApplication(), "test-app", new URL(server.getUrl() + "/"), new Recorder());
        try {
            client.connect();
        } catch (TransportException challenge) {
            // connected, not signed in
        }
        try {
            client.answerChallenge(IdentityTokens.sign("42", "not-issued"));
            fail("a nonce the server never issued");
        } catch (TransportException e) {
            assertEquals(ErrorSeverity.UNRECOVERABLE, e.getSeverity());
        }
        assertFalse(client.isAuthenticated());
    }

    @Test
    public void messageSentByOneMemberReachesTheOther() throws Exception {
        SyncClient a = signIn("1");
        SyncClient b = signIn("2");
        StreamRecord asked = new StreamRecord();
        asked.setUuid(UUID.randomUUID());
        asked.members = new HashSet<>(Arrays.asList("1", "2"));
        asked.mergeable = true;
        StreamRecord created = a.createStream(asked);
        UUID streamId = created.getStreamUuid();
        assertEquals(asked.getStreamUuid(), streamId);
        assertEquals(streamId, a.createStream(asked).getStreamUuid());

        EventRecord message = new EventRecord();
        message.type = Event.Type.MESSAGE;
        message.setUuid(UUID.randomUUID());
        message.setClientSequence(1);
        message.contents = Arrays.asList(new Content("text/plain", "hi".getBytes(StandardCharsets.UTF_8)));
        EventRecord posted = (EventRecord) new Waiter() {{ a.postEvent(streamId, message, this); }}.await().result.get();
        assertEquals(Integer.valueOf(1), posted.sequence);
        assertTrue(posted.hasTimestamp());

        List<StreamRecord> streams = b.fetchStreams();
        assertEquals(1, streams.size());
        assertEquals(streamId, streams.get(0).getStreamUuid());
        assertEquals(Integer.valueOf(1), streams.get(0).sequence);
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), streams.get(0).members);

        EventRecord received = (EventRecord) new Waiter() {{ b.requestEvent(streamId, 1, this); }}.await().result.get();
        assertEquals("1", received.creatorId);
        assertEquals(message.getUuid(), received.getUuid());
        assertEquals("hi", new String(received.contents.get(0).getValue(), StandardCharsets.UTF_8));

        TransportException missing = new Waiter() {{ b.requestEvent(streamId, 9, this); }}.await().error.get();
        assertEquals(TransportErrorCode.EVENT_NOT_FOUND, missing.getErrorCode());
        assertEquals(ErrorSeverity.UNRECOVERABLE, missing.getSeverity());

        new Waiter() {{ a.sendTypingIndicator(streamId, "started", this); }}.await();
        List<EventRecord> typing = b.fetchTypingIndicators(streamId);
        assertEquals(1, typing.size());
        assertEquals("started", typing.get(0).subtype);
        assertEquals("1", typing.get(0).creatorId);
        assertTrue(b.fetchTypingIndicators(streamId).isEmpty());

        b.deleteStream(streamId);
        assertTrue(a.fetchStreams().isEmpty());
    }

    @Test
    public void metadataPolicyAndPushTokenRequests() throws Exception {
        SyncClient a = signIn("1");
        StreamRecord asked = new StreamRecord();
        asked.members = new HashSet<>(Arrays.asList("2"));
        UUID streamId = a.createStream(asked).getStreamUuid();

        StreamMetadata change = new StreamMetadata();
        change.values = new HashMap<>();
        change.values.put("title", "trip");
        StreamMetadata patched = a.patchStreamMetadata(streamId, change, null);
        assertEquals("trip", patched.values.get("title"));
        StreamMetadata removal = new StreamMetadata();
        removal.removedKeys = new HashSet<>(Arrays.asList("title"));
        a.patchStreamMetadata(streamId, removal, null);
        StreamMetadata delta = a.fetchStreamMetadata(streamId, patched.timestamp - 1);
        assertTrue(delta.removedKeys.contains("title"));
        assertTrue(a.fetchStreamMetadata(streamId, null).values.isEmpty());

        a.blockUser("2");
        assertTrue(a.getBlockedUsers().containsKey("2"));
        a.unblockUser("2");
        assertTrue(a.getBlockedUsers().isEmpty());

        assertTrue(a.postPushToken("gcm-token", com.calroto.transport.thrift.sync.PushTokenType.GCM));
        assertTrue(server.getPushTokens("1").contains("gcm-token"));
    }
}

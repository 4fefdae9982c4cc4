package com.calroto.transport.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncClientTest {
    private MessagingServer server;

    @Before
    public void setUp() throws Exception {
        server = new MessagingServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void errorAnswersMapToTheirCodeAndSeverity() throws Exception {
        // The callback stores the nonce issued during authentication so it can be signed
        // afterwards.
        AtomicReference<String> nonce = new AtomicReference<>();
        SyncClient client = new SyncClient(RuntimeEnvironment.getApplication(), "test-app", new URL(server.getUrl() + "/"), new SyncCallback() {
            @Override
            public void onAuthChallenge(String issued) {
                nonce.set(issued);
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
        });
        try {
            // The thrown exception is swallowed, since the test only needs the connection for the
            // next step.
            client.connect();
        } catch (TransportException challenge) {
            // connected, not signed in
        }
        assertDeleteFails(client, TransportErrorCode.UNAUTHORIZED, ErrorSeverity.RETRYABLE_CHALLENGE);
        try {
            client.authenticate();
        } catch (TransportException challenge) {
            // the nonce reached the callback
        }
        // Signing needs the nonce the callback captured, so authenticate must run before this
        // line.
        client.answerChallenge(IdentityTokens.sign("42", nonce.get()));
        assertDeleteFails(client, TransportErrorCode.STREAM_NOT_FOUND, ErrorSeverity.UNRECOVERABLE);
    }

    private static void assertDeleteFails(SyncClient client, TransportErrorCode code, ErrorSeverity severity) {
        try {
            // A fresh random UUID is used, so no such stream is expected, and only a
            // TransportException satisfies the check.
            client.deleteStream(UUID.randomUUID());
            fail("no such stream");
        } catch (TransportException e) {
            assertEquals(code, e.getErrorCode());
            assertEquals(severity, e.getSeverity());
        }
    }
}

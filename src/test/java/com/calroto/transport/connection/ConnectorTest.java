package com.calroto.transport.connection;

import static org.junit.Assert.assertEquals;

import com.calroto.transport.events.SyncCallback;
import com.calroto.transport.events.SyncClient;
import com.seldeza.chinchin.stub.MessagingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectorTest {

    /** Records the listener calls as words. */
    static class Trace implements Connector$Listener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStart(Connector connector) {
            calls.add("start");
        }

        @Override
        public void onConnected(Connector connector) {
            calls.add("connected");
        }

        @Override
        public void onFailure(Connector connector, int cause, Throwable throwable) {
            calls.add("failure " + cause);
        }

        @Override
        public void onRetry(Connector connector, long delayMs, Throwable throwable) {
            calls.add("retry " + delayMs);
        }
    }

    private static SyncClient client(String url) throws Exception {
        return new SyncClient(RuntimeEnvironment.getApplication(), "test-app", new URL(url), (SyncCallback) null);
    }

    @Test
    public void unreachableServerIsRetriedWithDoublingDelayThenGivenUp() throws Exception {
        MessagingServer server = new MessagingServer().start();
        String url = server.getUrl() + "/";
        server.stop();
        Trace trace = new Trace();
        new Connector(client(url), trace, 2, 1).run();
        assertEquals(List.of("start", "retry 1", "retry 2", "failure " + Connector$Failure.TOO_MANY_RETRIES.getCode()), trace.calls);
    }
}

package com.seldeza.chinchin.ui.main;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.MessagingServer;
import com.seldeza.chinchin.layer.ChatSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private MessagingServer messaging;
    private BackendStore.User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        messaging = ChatSupport.startMessaging();
        me = AppTestSupport.signIn(server.getStore(), "fb-1", "Ann Me", "female");
        ChatSupport.authenticateAppClient();
    }

    @After
    public void tearDown() {
        messaging.stop();
        server.stop();
    }

    @Test
    public void showsTheThreeFeedTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent()).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        waitFor(() -> "both".equals(me.target));
    }
}

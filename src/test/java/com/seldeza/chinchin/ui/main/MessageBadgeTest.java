package com.seldeza.chinchin.ui.main;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.MessagingServer;
import com.seldeza.chinchin.ui.message.layer.conversation.MessageQueryController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Job 6: the main screen connects chat, authenticates, and its message badge shows the unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageBadgeTest {
    private BackendServer backend;
    private MessagingServer messaging;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        messaging = ChatSupport.startMessaging();
    }

    @After
    public void tearDown() {
        messaging.stop();
        backend.stop();
    }

    @Test
    public void badgeShowsUnreadMessages() throws Exception {
        BackendStore.User bob = backend.getStore().createUser("fb-2", "Bob", "male");
        BackendStore.User ann = AppTestSupport.signIn(backend.getStore(), "fb-1", "Ann", "female");
        LayerClient b = ChatSupport.otherDevice(String.valueOf(bob.id));
        MessageQueryController fromBob = new MessageQueryController(b);
        fromBob.setCurrentUser(new LayerUser(bob.id, bob.name, bob.picture));
        fromBob.addParticipant(new LayerUser(ann.id, ann.name, ann.picture));
        fromBob.sendText("hi Ann");
        fromBob.sendText("are you there?");
        waitFor(() -> b.getConversations().size() == 1 && b.getMessages(b.getConversations().get(0)).stream()
                .filter(m -> m.getRecipientStatus(String.valueOf(ann.id)) == Message.RecipientStatus.SENT).count() == 2);

        LayerClient a = ChatSupport.newAppClient();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent()).setup();
        waitFor(() -> a.isAuthenticated() && LayerMessageUtils.getUnreadCount(a) == 2L);
        controller.pause().resume();
        Field field = MainActivity.class.getDeclaredField("messageBadge");
        field.setAccessible(true);
        TextView badge = (TextView) field.get(controller.get());
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}

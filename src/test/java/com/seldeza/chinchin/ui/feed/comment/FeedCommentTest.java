package com.seldeza.chinchin.ui.feed.comment;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.model.Feed;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.FeedServices;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.main.HomeScreen;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;
import com.seldeza.chinchin.util.JsonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Job 13: a comment on a photo goes to the photo's owner as a message with the photo, and the conversation opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCommentTest {
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen();
    }

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void commentReachesThePhotosOwner() throws Exception {
        BackendStore store = home.store;
        BackendStore.User bob = store.createUser("fb-2", "Bob", "male");
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) picture.setPixel(x, y, Color.rgb(x * 2, y * 2, (x * y) % 256));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        BackendStore.Photo photo = store.addPhoto(bob, png.toByteArray(), "image/png", false);
        store.publish(photo, "sunset");

        AtomicReference<JSONObject> answer = new AtomicReference<>();
        ApiClient.createService(FeedServices.class).getPhoto(photo.id, ApiClient.getAuthParams(RuntimeEnvironment.getApplication()), new Callback<JSONObject>() {
            @Override
            public void success(JSONObject json, Response response) {
                answer.set(json);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        waitFor(() -> answer.get() != null);
        Feed feed = JsonUtils.fromJsonField(answer.get(), "photo", Feed.class);

        FeedCommentActivity activity = Robolectric.buildActivity(FeedCommentActivity.class, FeedCommentActivity.newIntent(feed)).setup().get();
        FeedCommentFragment fragment = (FeedCommentFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> fragment.avatarView.getDrawable() != null);
        ((EditText) activity.findViewById(R.id.chat_send_input)).setText("nice photo");
        activity.findViewById(R.id.chat_send_view).performClick();
        waitFor(activity::isFinishing);
        assertEquals(ConversationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LayerClient b = ChatSupport.otherDevice(String.valueOf(bob.id));
        waitFor(() -> b.getConversations().size() == 1 && b.getMessages(b.getConversations().get(0)).size() == 2);
        List<Message> received = b.getMessages(b.getConversations().get(0));
        assertEquals("Attachment: Image", LayerMessageUtils.getMessagePreview(received.get(0)));
        assertEquals("nice photo", LayerMessageUtils.getMessageText(received.get(1)));
        assertEquals(2L, (long) LayerMessageUtils.getUnreadCount(b));
        // The service holds each message's push text for the owner's devices.
        assertEquals(Arrays.asList(home.me.name + ": Attachment: Image", home.me.name + ": nice photo"),
                home.messaging.getPushTexts(String.valueOf(bob.id)));
    }
}

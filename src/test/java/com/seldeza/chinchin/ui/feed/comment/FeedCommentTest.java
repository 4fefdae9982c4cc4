/*
 * Checks that a comment sent from the story feed reaches the photo's owner. The test seeds a match
 * with Bob, a rich PNG of his and 24 later photos by Cy in the backend, then opens the main screen
 * and pages the story list out to its last row. It opens the comment screen on that row twice, the
 * first time while holding the store's monitor, and sends a comment each time. Bob's own chat
 * client then has to show an image and a text for each comment, and the messaging server has to
 * hold four push texts for Bob.
 */
package com.seldeza.chinchin.ui.feed.comment;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.ui.feed.FeedFragment;
import com.seldeza.chinchin.ui.main.HomeScreen;
import com.seldeza.chinchin.ui.main.MainActivity;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/** A comment on a photo in the story feed goes to the photo's owner as a message with the photo, and the conversation opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCommentTest {
    /**
     * Built fresh for every test and closed in tearDown, so each test gets its own servers and
     * signed-in user.
     */
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        // Starts the backend and messaging servers, signs in as the main user and authenticates
        // the app's chat client.
        home = new HomeScreen();
    }

    @After
    public void tearDown() {
        // Destroys the main screen if it was opened, then disconnects the chat devices and stops
        // both servers.
        home.close();
    }

    /** Taps the comment button of the story row; the comment screen opens and is drawn. */
    private static FeedCommentActivity openComments(MainActivity main, RecyclerView stories, int position) {
        // A RecyclerView only binds holders for rows it has laid out, so the row is scrolled into
        // view and the looper drained first; otherwise findViewHolderForAdapterPosition returns
        // null and the click throws.
        stories.scrollToPosition(position);
        AppTestSupport.idle();
        // Under Robolectric the click only records the intent for the next screen, because no
        // activity is actually launched.
        stories.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.second_button).performClick();
        // The intent recorded for startActivityForResult is taken from the main activity's shadow
        // and built by hand; setup() runs it through create, start and resume so its views exist.
        return Robolectric.buildActivity(FeedCommentActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void twoCommentsFromTheStoryFeedReachThePhotosOwner() throws Exception {
        BackendStore store = home.store;
        // Bob is the photo owner whose device later reads the messages.
        BackendStore.User bob = store.createUser("fb-2", "Bob", "male");
        // Matched: the story row offers comments on Bob's photo.
        store.like(bob, home.me);
        // The like in each direction makes the pair a match.
        store.like(home.me, bob);
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        // Each pixel gets a colour from its position, e.g. (10, 20) becomes rgb(20, 40, 200); x*2
        // peaks at 190, and the modulo keeps blue in range, e.g. 95*95 = 9025 gives 65. The native
        // graphics mode declared on the class is what gives setPixel and compress real pixel data.
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) picture.setPixel(x, y, Color.rgb(x * 2, y * 2, (x * y) % 256));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Bob's photo is published before any of Cy's, so it is the oldest one in the feed.
        store.publish(store.addPhoto(bob, png.toByteArray(), "image/png", false), "sunset");
        // The oldest of 25: on the story feed's second page, which no grid shows, so nothing fetches the photo at first.
        BackendStore.User cy = store.createUser("fb-3", "Cy", "male");
        // Cy's 24 photos bring the feed to 25 in all; home.photo publishes each with the shared
        // tiny PNG.
        for (int i = 0; i < 24; i++) home.photo(cy, "later " + i);

        MainActivity main = home.open();
        RecyclerView stories = (RecyclerView) home.page(FeedFragment.class).getView().findViewById(R.id.list);
        // The first page of the story list holds 20 rows.
        waitFor(() -> stories.getAdapter().getItemCount() == 20);
        // Scrolling far past the end reaches the last row, which makes the list fetch its next
        // page.
        stories.scrollBy(0, 100000);
        // With the second page loaded there are 25 rows, and position 24 is Bob's photo.
        waitFor(() -> stories.getAdapter().getItemCount() == 25);
        FeedCommentActivity first;
        // A slow network: the backend answers for the photo once the comment screen is drawn.
        synchronized (store) {
            // The comment screen is opened while the test holds the store's monitor; send runs
            // after the block, so the monitor is already released by the time it waits for the
            // photo.
            first = openComments(main, stories, 24);
        }
        // The first round trip must finish, with its conversation opened, before the second
        // comment screen is opened on the same row.
        send(first, "nice photo");
        // The second time the photo is at hand before the screen is drawn.
        send(openComments(main, stories, 24), "and the sky");

        // The other device is signed in as Bob, keyed by his backend id as a string.
        LayerClient b = ChatSupport.otherDevice(String.valueOf(bob.id));
        // Two comments should arrive as four messages in one conversation, because each comment
        // sends the photo first and then the text.
        waitFor(() -> b.getConversations().size() == 1 && b.getMessages(b.getConversations().get(0)).size() == 4);
        List<Message> received = b.getMessages(b.getConversations().get(0));
        // Image messages have no text, so the preview string is what identifies them.
        assertEquals("Attachment: Image", LayerMessageUtils.getMessagePreview(received.get(0)));
        assertEquals("nice photo", LayerMessageUtils.getMessageText(received.get(1)));
        assertEquals("Attachment: Image", LayerMessageUtils.getMessagePreview(received.get(2)));
        assertEquals("and the sky", LayerMessageUtils.getMessageText(received.get(3)));
        // None of the four messages has been read on Bob's device, so all four count as unread.
        assertEquals(4L, (long) LayerMessageUtils.getUnreadCount(b));
        // The service holds each message's push text for the owner's devices.
        assertEquals(Arrays.asList(home.me.name + ": Attachment: Image", home.me.name + ": nice photo",
                home.me.name + ": Attachment: Image", home.me.name + ": and the sky"), home.messaging.getPushTexts(String.valueOf(bob.id)));
    }

    /** Once the photo shows, the comment is typed and sent, and the conversation opens. */
    private static void send(FeedCommentActivity activity, String comment) throws Exception {
        // The comment screen keeps its fragment in fragment_container.
        FeedCommentFragment fragment = (FeedCommentFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        // A drawable on avatarView means the photo has loaded; the comment is only typed after
        // that.
        waitFor(() -> fragment.avatarView.getDrawable() != null);
        ((EditText) activity.findViewById(R.id.chat_send_input)).setText(comment);
        activity.findViewById(R.id.chat_send_view).performClick();
        // Sending closes the comment screen, and the test waits for that before it checks the next
        // screen.
        waitFor(activity::isFinishing);
        // The screen started after sending must be the conversation.
        assertEquals(ConversationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

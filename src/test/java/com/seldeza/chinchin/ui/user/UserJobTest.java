/*
 * Tests the user profile screens on the stub backend with Ann signed in. A fragment counts as
 * loaded once its progress view is gone, which open() waits for before any assertion. The first
 * test opens Ben's profile, likes him back to make a match, then reopens the same intent and finds
 * the button turned into a message button that starts a chat; the second opens my own profile and
 * replaces the picture through the photo chooser.
 */
package com.seldeza.chinchin.ui.user;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldeza.chinchin.AppTestSupport;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.LayerConversation;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.stub.BackendServer;
import com.seldeza.chinchin.stub.BackendStore;
import com.seldeza.chinchin.stub.StoreState;
import com.seldeza.chinchin.ui.camera.CameraDialogActivity;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;
import com.seldeza.chinchin.ui.user.me.MeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** A user's profile, and my own. */
@RunWith(RobolectricTestRunner.class)
public class UserJobTest {
    private BackendServer server;
    private BackendStore store;
    private BackendStore.User me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        store = server.getStore();
        me = AppTestSupport.signIn(store, "fb-1", "Ann Me", "female");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A 4 by 4 PNG encoded by Android's Bitmap, so the store holds real image bytes.
     */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The fragment is looked up by its container id, which differs between UserDetailActivity and
     * MeActivity.
     */
    private static BaseUserFragment open(Activity activity, int fragmentId) throws Exception {
        BaseUserFragment fragment = (BaseUserFragment) activity.getFragmentManager().findFragmentById(fragmentId);
        waitFor(() -> fragment.getView().findViewById(R.id.progress).getVisibility() == View.GONE);
        return fragment;
    }

    @Test
    public void aProfileShowsPhotosLikesThenMessages() throws Exception {
        BackendStore.User ben = store.createUser("fb-2", "Ben Two", "male");
        // Two photos, so the profile's photo list below must hold exactly 2 items.
        store.addPhoto(ben, png(), "image/png", true);
        store.addPhoto(ben, png(), "image/png", true);
        // Ben liking me first means my like back completes a match.
        store.like(ben, me);
        Intent intent = UserDetailActivity.newIntent(new User(ben.id, ben.name, ben.picture), false);

        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        BaseUserFragment fragment = open(activity, R.id.fragment);
        assertEquals("Ben Two", ((TextView) fragment.getView().findViewById(R.id.name)).getText().toString());
        assertEquals(2, ((RecyclerView) fragment.getView().findViewById(R.id.list)).getAdapter().getItemCount());
        // Before the match the second button likes Ben; the screen then finishes with RESULT_OK.
        fragment.getView().findViewById(R.id.button_second).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The store now holds likes in both directions.
        assertTrue(StoreState.isMatched(store, me, ben));

        // matched now: the button opens a chat with him
        activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        fragment = open(activity, R.id.fragment);
        Button message = (Button) fragment.getView().findViewById(R.id.button_second);
        assertEquals(activity.getString(R.string.message), message.getText().toString());
        message.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        LayerConversation data = chat.getParcelableExtra("data");
        // The conversation's first target user must be Ben.
        assertEquals(ben.id, data.getTargetUsers().get(0).getId());
    }

    @Test
    public void myProfileShowsMeAndTakesANewPhotoFromTheChooser() throws Exception {
        BackendStore.User ben = store.createUser("fb-2", "Ben Two", "male");
        store.like(ben, me);
        MeActivity activity = Robolectric.buildActivity(MeActivity.class,
                MeActivity.createIntent(new User(me.id, me.name, me.picture))).setup().get();
        BaseUserFragment fragment = open(activity, R.id.layout__content);
        assertEquals("Ann Me", ((TextView) fragment.getView().findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.button_first).getVisibility());

        // Tapping my picture starts the chooser for a result.
        fragment.getView().findViewById(R.id.picture).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraDialogActivity.class.getName(), chooser.getComponent().getClassName());
        // The chosen photo comes back as a file path in the "data" extra, so a real PNG file is
        // written first.
        File photo = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png());
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", photo.getPath()));
        // Waits until the store's user record holds a picture.
        waitFor(() -> !me.picture.isEmpty());
    }
}

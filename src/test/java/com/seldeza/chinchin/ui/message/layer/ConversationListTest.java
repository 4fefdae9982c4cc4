package com.seldeza.chinchin.ui.message.layer;

import static com.seldeza.chinchin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calroto.sdk.LayerClient;
import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.layer.ChatSupport;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.ui.main.HomeScreen;
import com.seldeza.chinchin.ui.message.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 27: the conversation list names the other user and shows the last message; a long press deletes. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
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
    public void listsTheConversationWithNameAndLastMessageAndDeletesIt() throws Exception {
        LayerClient b = ChatSupport.sendFrom(home.store.createUser("fb-2", "Bob", "male"), home.me, "hi Ann");
        LayerClient a = LayerManager.getInstance().getClient();
        ChatSupport.reconnect(a);
        waitFor(() -> a.getConversations().size() == 1);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, Navigator.getInstance().createIntent(Screen.MESSAGE)).setup().get();
        android.app.Fragment page = activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof ConversationListFragment).findFirst().get();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.titlej)).getText().toString());
        assertEquals("hi Ann", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());

        list.getChildAt(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        waitFor(() -> a.getConversations().isEmpty() && list.getAdapter().getItemCount() == 0);
        ChatSupport.reconnect(b);
        waitFor(() -> b.getConversations().isEmpty());
    }
}

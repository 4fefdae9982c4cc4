/*
 * Opens the chat screen for one set of target users. The static factories pack a LayerConversation
 * holding the target users and the signed-in user into an Intent extra under the key "data".
 * onCreate reads that extra back to title the action bar, then hands the whole extras bundle to
 * the conversation fragment declared in the layout. The fragment reads the same "data" key from
 * its arguments, so the key must match on both sides.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.model.LayerConversation;
import com.seldeza.chinchin.model.LayerConversations;
import com.seldeza.chinchin.model.LayerUser;
import com.google.common.collect.Lists;

public class ConversationActivity extends BaseActivity {

    public static Intent createIntent(LayerConversation data) {
        Navigator navigator = Navigator.getInstance();
        Intent intent = navigator.createIntent(Screen.CONVERSATION);
        intent.addFlags(Navigator.getRestartFlags());
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * Copies only the target users and the signed-in user from the list item; no other field of
     * the item reaches the screen.
     */
    public static Intent createIntentForItem(LayerConversations item) {
        LayerConversation data = new LayerConversation();
        data.setTargetUsers(item.getTargetUsers());
        data.setAuthenticatedUser(item.getAuthenticatedUser());
        return createIntent(data);
    }

    /**
     * Wraps the single target user in a one-element list, so this path produces the same data
     * shape as a list item with one participant.
     */
    public static Intent createIntentForUsers(LayerUser authenticatedUser, LayerUser targetUser) {
        LayerConversation data = new LayerConversation();
        data.setTargetUsers(Lists.newArrayList(targetUser));
        data.setAuthenticatedUser(authenticatedUser);
        return createIntent(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        showBackNavigation();
        // Both branches below replace this blank title.
        setActionBarTitle("");
        Bundle extras = getIntent().getExtras();
        LayerConversation inputData = extras.getParcelable("data");
        if (inputData != null) {
            setActionBarTitle(LayerMessageUtils.getUserNames(this, inputData.getTargetUsers()));
        } else {
            setActionBarTitleRes(R.string.message_new_empty);
        }
        FragmentManager fragmentManager = getFragmentManager();
        // The fragment is declared in message_activity, so it can be found right after
        // setContentView; it gets the same extras so it can read "data" under the same key.
        BaseFragment messageFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.frag_message_conversation);
        messageFragment.setArguments(extras);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-in-left / slide-out-right pair as the screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

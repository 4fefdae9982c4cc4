/*
 * Starts a conversation between the signed-in account and the shown user. The user is wrapped as a
 * LayerUser, and ConversationActivity gets an intent for both participants.
 */
package com.seldeza.chinchin.ui.user;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.accounts.AccountHelper;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;

class SendMessageClickListener implements View.OnClickListener {

    final User user;
    final BaseUserFragment fragment;

    SendMessageClickListener(BaseUserFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        final LayerUser data = new LayerUser(user);
        // getActivity is null once the fragment is detached, so the account lookup and the start
        // run only while the fragment is added.
        if (fragment.isAdded()) {
            AccountHelper helper = new AccountHelper(fragment.getActivity());
            Intent intent = ConversationActivity.createIntentForUsers(helper.getLayerUser(), data);
            fragment.startActivity(intent);
        }
    }
}

/*
 * Opens SendLikeActivity for the user whose stats are shown. It uses the intent that activity
 * builds and starts it from the profile fragment.
 */
package com.seldeza.chinchin.ui.user;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.ui.user.me.like.send.SendLikeActivity;

class SendLikeClickListener implements View.OnClickListener {

    final User user;
    final BaseUserFragment fragment;

    SendLikeClickListener(BaseUserFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = SendLikeActivity.newIntent(user);
        fragment.startActivity(intent);
    }
}

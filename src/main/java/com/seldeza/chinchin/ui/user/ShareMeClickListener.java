/*
 * Opens ShareMeActivity for the shown user. Navigator's restart flags are added to the intent
 * before it is started from the profile fragment.
 */
package com.seldeza.chinchin.ui.user;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.ui.user.me.share.ShareMeActivity;

class ShareMeClickListener implements View.OnClickListener {

    final User user;
    final BaseUserFragment fragment;

    ShareMeClickListener(BaseUserFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ShareMeActivity.newIntent(user);
        intent.addFlags(Navigator.getRestartFlags());
        fragment.startActivity(intent);
    }
}

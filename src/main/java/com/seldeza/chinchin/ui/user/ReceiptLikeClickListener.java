/*
 * Opens ReceiptLikeActivity for the user whose stats are shown. It uses the intent that activity
 * builds for the user and starts it from the profile fragment.
 */
package com.seldeza.chinchin.ui.user;

import android.content.Intent;
import android.view.View;

import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.ui.user.me.like.receipt.ReceiptLikeActivity;

class ReceiptLikeClickListener implements View.OnClickListener {

    final User user;
    final BaseUserFragment fragment;

    ReceiptLikeClickListener(BaseUserFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ReceiptLikeActivity.createIntent(user);
        fragment.startActivity(intent);
    }
}

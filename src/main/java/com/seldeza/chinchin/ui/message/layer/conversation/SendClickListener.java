/*
 * Send-button handler. It passes the typed text to the fragment's controller, which finds or
 * creates the conversation before sending, and then clears the input field.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import android.view.View;

import com.seldeza.chinchin.widget.OnSendClickListener;

class SendClickListener implements OnSendClickListener {

    final ConversationFragment fragment;

    SendClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendClick(View view, String message) {
        fragment.queryController.sendText(message);
        fragment.inputView.clearInput();
    }
}

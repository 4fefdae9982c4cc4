/*
 * Click handler for the send view: it reads the MessageInputView's current text and passes it,
 * with the clicked view, to the OnSendClickListener, and does nothing when that listener is null.
 */
package com.seldeza.chinchin.widget;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final MessageInputView inputView;
    final OnSendClickListener listener;

    SendClickListener(MessageInputView inputView, OnSendClickListener listener) {
        this.inputView = inputView;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onSendClick(view, this.inputView.getInputText());
        }
    }
}

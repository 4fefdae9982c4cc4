/*
 * Chat input bar inflated from layout_message_input, holding a text field and a send view. A click
 * on send goes through SendClickListener, which reads the text via getInputText and gets an empty
 * string when the field is empty. Callers clear the field with clearInput and can watch typing
 * with addTextWatcher.
 */
package com.seldeza.chinchin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.seldeza.chinchin.R;

public class MessageInputView extends FrameLayout {
    private EditText inputField;
    private View sendView;

    public MessageInputView(Context context) {
        super(context);
        initViews();
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each constructor inflates the layout here and attaches it to this frame; if an id is
     * missing, the field stays null.
     */
    private void initViews() {
        View inflate = inflate(getContext(), R.layout.layout_message_input, this);
        this.inputField = (EditText) inflate.findViewById(R.id.chat_send_input);
        this.sendView = inflate.findViewById(R.id.chat_send_view);
    }

    private boolean isInputEmpty() {
        return this.inputField == null || TextUtils.isEmpty(this.inputField.getText());
    }

    final String getInputText() {
        return isInputEmpty() ? "" : this.inputField.getText().toString();
    }

    /**
     * Skips setText when the field is already empty, so text watchers are not notified of a clear
     * that changes nothing.
     */
    public final void clearInput() {
        if (!isInputEmpty()) {
            this.inputField.setText("");
        }
    }

    /**
     * Each call replaces the send view's click listener; without a send view the call does
     * nothing.
     */
    public final void setOnSendViewClickListener(OnSendClickListener listener) {
        if (this.sendView != null) {
            this.sendView.setOnClickListener(new SendClickListener(this, listener));
        }
    }

    /**
     * Requires the input field to exist, since there is no null check here.
     */
    public final void addTextWatcher(TextWatcher watcher) {
        this.inputField.addTextChangedListener(watcher);
    }
}

/*
 * Base for the two halves of a message row. It keeps the half's root view and context and offers
 * bind helpers that pass text, image and recipient-status display to LayerMessageUtils.
 * bindRecipientStatus reduces the per-recipient status map to a single status shown in one
 * TextView and then makes that view visible.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.calroto.sdk.messaging.Message;

public abstract class MessageItemHolder {
    public final View itemView;
    private final Context context;

    public MessageItemHolder(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;
    }

    /**
     * Writes the message's text into the given view through setMessageText.
     */
    protected final void bindTimestamp(Message element, TextView textView) {
        LayerMessageUtils.setMessageText(element, textView);
    }

    protected final void bindImage(Message element, ImageView imageView) {
        LayerMessageUtils.setMessageImage(element, imageView);
    }

    private void bindStatus(Message.RecipientStatus status, TextView view) {
        LayerMessageUtils.setRecipientStatus(context, status, view);
    }

    /**
     * Walks every recipient except userId and keeps the highest status seen, moving only upward
     * from SENT to DELIVERED to READ. For example, {me: READ, a: DELIVERED, b: READ} with userId
     * "me" yields READ whichever of a or b is visited first. An empty map leaves SENT.
     */
    protected final void bindRecipientStatus(Message message, String userId, TextView view) {
        Message.RecipientStatus status = Message.RecipientStatus.SENT;
        for (String key : message.getRecipientStatus().keySet()) {
            if (!key.equals(userId)) {
                if (status == Message.RecipientStatus.SENT) {
                    if (Message.RecipientStatus.DELIVERED.equals(message.getRecipientStatus(key))) {
                        status = Message.RecipientStatus.DELIVERED;
                    }
                    if (Message.RecipientStatus.READ.equals(message.getRecipientStatus(key))) {
                        status = Message.RecipientStatus.READ;
                    }
                } else if (status == Message.RecipientStatus.DELIVERED) {
                    if (Message.RecipientStatus.READ.equals(message.getRecipientStatus(key))) {
                        status = Message.RecipientStatus.READ;
                    }
                }
            } else {
                // The userId entry shows READ at once, but the bindStatus call after the loop
                // always overwrites it with the combined status.
                bindStatus(Message.RecipientStatus.READ, view);
            }
        }
        bindStatus(status, view);
        view.setVisibility(View.VISIBLE);
    }
}

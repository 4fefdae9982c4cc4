/*
 * Sent-side half of a message row, built the same way as the received side. It finds its delivery,
 * image and recipient views once. bind fills them from the wrapped message, judging recipient
 * status against the authenticated user id carried on the item. The two visibility setters exist
 * so the parent row can hide the delivery and image views before binding.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.model.LayerMessage;
import com.calroto.sdk.messaging.Message;

public class SentMessageHolder extends MessageItemHolder {

    private final TextView deliveryView;
    private final ImageView imageView;
    private final TextView recipientView;

    public SentMessageHolder(Context context, View itemView) {
        super(context, itemView);

        deliveryView = (TextView) itemView.findViewById(R.id.message_item_delivery);
        imageView = (ImageView) itemView.findViewById(R.id.message_item_image);
        recipientView = (TextView) itemView.findViewById(R.id.message_item_recipient);
    }

    public void bind(LayerMessage messageItem) {
        Message messageItem1 = messageItem.getMessage();
        bindImage(messageItem1, imageView);
        // The message text goes into the delivery view; the recipient view shows the highest
        // status among the other recipients.
        bindTimestamp(messageItem1, deliveryView);
        bindRecipientStatus(messageItem1, messageItem.getAuthenticatedUserId(), recipientView);
    }

    public void setImageVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    public void setDeliveryVisibility(int visibility) {
        deliveryView.setVisibility(visibility);
    }
}

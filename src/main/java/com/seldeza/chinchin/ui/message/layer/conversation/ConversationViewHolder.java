/*
 * One list row that holds both a received-side and a sent-side message layout plus a shared time
 * label. bind first hides both layouts along with their delivery and image views, then binds and
 * shows just one of them. The reset is needed because RecyclerView reuses rows, and a recycled row
 * would otherwise keep the visibility it had for its previous message.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.model.LayerMessage;
import com.seldeza.chinchin.util.DateUtils;

public class ConversationViewHolder extends ContextViewHolder {

    private TextView timeView;

    private ReceivedMessageHolder receivedHolder;
    private SentMessageHolder sentHolder;

    public ConversationViewHolder(Context context, View itemView) {
        super(context, itemView);

        timeView = (TextView) itemView.findViewById(R.id.message_item_time);

        View received = itemView.findViewById(R.id.message_item_received);
        receivedHolder = new ReceivedMessageHolder(getContext(), received);

        View sent = itemView.findViewById(R.id.message_item_sent);
        sentHolder = new SentMessageHolder(getContext(), sent);
    }

    public void bind(LayerMessage data) {
        timeView.setText(DateUtils.formatDateTime(data.getDate()));

        receivedHolder.itemView.setVisibility(View.GONE);
        receivedHolder.setDeliveryVisibility(View.GONE);
        receivedHolder.setImageVisibility(View.GONE);

        sentHolder.itemView.setVisibility(View.GONE);
        sentHolder.setDeliveryVisibility(View.GONE);
        sentHolder.setImageVisibility(View.GONE);

        // When isMine is true the receivedHolder layout is bound and shown; for every other
        // message the sentHolder layout is used.
        if (data.isMine()) {
            receivedHolder.bind(data);
            receivedHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            sentHolder.bind(data);
            sentHolder.itemView.setVisibility(View.VISIBLE);
        }
    }
}

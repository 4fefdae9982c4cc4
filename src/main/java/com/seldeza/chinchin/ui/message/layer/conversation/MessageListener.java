/*
 * Callback from MessageQueryController: one onMessageAdded per message in a query run, then one
 * scroll request.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import com.calroto.sdk.messaging.Message;

public interface MessageListener {

    void onMessageAdded(Message element);

    void scrollToBottom();
}

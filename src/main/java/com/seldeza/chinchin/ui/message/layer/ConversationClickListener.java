/*
 * Opens the tapped conversation in ConversationActivity with a custom enter and exit animation,
 * after marking it read in the list's model.
 */
package com.seldeza.chinchin.ui.message.layer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldeza.chinchin.model.LayerConversations;
import com.seldeza.chinchin.ui.message.layer.conversation.ConversationActivity;

class ConversationClickListener
  implements View.OnClickListener
{
  final LayerConversations conversation;
  final ConversationListAdapter adapter;

  ConversationClickListener(ConversationListAdapter adapter, LayerConversations conversation)
  {
    this.adapter = adapter;
    this.conversation = conversation;
  }

  @Override
  public void onClick(View view) {
    // The count is zeroed on the shared model object, so the unread badge is hidden the next time
    // this row is bound.
    conversation.setUnreadCount(0L);

    Intent intent = ConversationActivity.createIntentForItem(conversation);
    Bundle options = android.support.v4.app.ActivityOptionsCompat.makeCustomAnimation(adapter.getContext(), 2131034127, 2131034129).toBundle();
    adapter.dispatchIntent(intent, options);
  }
}

/*
 * Holds one conversation row's views and fills them from a LayerConversations in bind, which the
 * adapter calls on every bind. The date is always set. The title, avatar, preview and unread badge
 * depend on whether the conversation has target users.
 */
package com.seldeza.chinchin.ui.message.layer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.ContextViewHolder;
import com.seldeza.chinchin.layer.LayerMessageUtils;
import com.seldeza.chinchin.model.LayerConversations;
import com.seldeza.chinchin.model.LayerUser;
import com.seldeza.chinchin.util.DateUtils;
import com.seldeza.chinchin.widget.UserPictureView;
import com.calroto.sdk.messaging.Message;

public class ConversationViewHolder extends ContextViewHolder
{
  private UserPictureView avatarView;
  private TextView titleView;
  private TextView lastMessageView;
  private final TextView timeView;
  private final TextView unreadBadge;
  private final View unreadContainer;

  public ConversationViewHolder(Context context, View view)
  {
    super(context, view);
    avatarView = ((UserPictureView)view.findViewById(R.id.avatar));
    titleView = ((TextView)view.findViewById(R.id.titlej));
    lastMessageView = ((TextView)view.findViewById(R.id.message));
    timeView = ((TextView)view.findViewById(R.id.date));
    unreadBadge = ((TextView)view.findViewById(R.id.unreadCount));
    unreadContainer = view.findViewById(R.id.unreadContainer);
  }

  public void bind(LayerConversations conversation) {
    Message lastMessage = conversation.getLastMessage();
    timeView.setText(DateUtils.formatShortDate(conversation.getLastMessageDate()));

    // With no target users, the row shows the placeholder title string and no picture.
    if ((conversation.getTargetUsers() != null) && (conversation.getTargetUsers().size() != 0)) {
      LayerUser targetUser = (LayerUser)conversation.getTargetUsers().get(0);
      // A null first user is possible because LoadConversationsTask can add an unresolved
      // participant. It is replaced by a placeholder user with id -1 so the avatar still loads,
      // while the title is still built from the whole list.
      if (targetUser == null) {
        targetUser = new LayerUser(-1, getContext().getString(2131230904), "");
      }

      titleView.setText(LayerMessageUtils.getUserNames(getContext(), conversation.getTargetUsers()));
      avatarView.loadPicture(targetUser.getPicture());
      lastMessageView.setText(LayerMessageUtils.getMessagePreview(lastMessage));
      // Counts from 1 to 99 are shown exactly, and 100 or more show "+99", so 150 shows "+99".
      // Zero or less hides the badge with INVISIBLE, which keeps its layout space.
      if ((conversation.getUnreadCount() > 0L) && (conversation.getUnreadCount() < 100L))
      {
        unreadBadge.setText(String.valueOf(conversation.getUnreadCount()));
        unreadContainer.setVisibility(View.VISIBLE);
      }
      else
      {
        if (conversation.getUnreadCount() >= 100L) {
          unreadBadge.setText("+99");
          unreadContainer.setVisibility(View.VISIBLE);
        } else {
          unreadContainer.setVisibility(View.INVISIBLE);
        }
      }
    } else {
      titleView.setText(2131230904);
      avatarView.loadPicture(null);
    }
  }
}

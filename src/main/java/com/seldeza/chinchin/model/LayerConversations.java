/*
 * Mutable Lombok @Data holder for one conversation: its uri, the conversation and last Message
 * objects, the target users and the authenticated user, an unread count and the date of the last
 * message. Its hand-written toString labels the uri as mId.
 */
package com.seldeza.chinchin.model;

import android.net.Uri;

import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class LayerConversations {
    private Uri uri;
    private Conversation conversation;
    private List<LayerUser> targetUsers;
    private LayerUser authenticatedUser;
    private Message lastMessage;
    /**
     * A primitive long, so it reads 0 until it is set.
     */
    private long unreadCount;
    private Date lastMessageDate;

    @Override
    public String toString() {
        return "LayerConversations(mId=" + this.getUri() + ", mConversation=" + this.getConversation()
                + ", mTargetUsers=" + this.getTargetUsers() + ", mAuthenticatedUser=" + this.getAuthenticatedUser()
                + ", mLastMessage=" + this.getLastMessage() + ", mUnreadCount=" + this.getUnreadCount()
                + ", mLastMessageDate=" + this.getLastMessageDate() + ")";
    }
}

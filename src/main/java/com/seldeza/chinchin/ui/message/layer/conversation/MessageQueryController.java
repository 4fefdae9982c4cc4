/*
 * Finds or creates the conversation for a fixed participant set and sends text, images and typing
 * indicators into it. findConversation queries for a conversation whose participants equal the
 * stored id set, most recent last message first, and ensureConversation creates one when none is
 * found. execute loads every message of the found conversation and passes each to the listener,
 * then asks it to scroll. setCurrentUser and addParticipant(s) must come before execute or any
 * send: an empty participant set throws, and sending or marking read needs currentUser.
 */
package com.seldeza.chinchin.ui.message.layer.conversation;

import android.graphics.Bitmap;

import com.seldeza.chinchin.layer.MimeType;
import com.seldeza.chinchin.model.LayerUser;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.sdk.query.RecyclerViewController;
import com.calroto.sdk.query.SortDescriptor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageQueryController extends RecyclerViewController {

    private final LayerClient client;
    /**
     * Keyed by String.valueOf(id), so adding the same user twice keeps a single entry.
     */
    private Map<String, LayerUser> participants;
    private List<Message> messages;
    private LayerUser currentUser;
    /**
     * Cached once found or created; hasNoConversation, sending and typing indicators all depend on
     * it.
     */
    private Conversation conversation;

    private MessageListener listener;

    public MessageQueryController(LayerClient client) {
        this.client = client;
        this.participants = Maps.newHashMap();
        this.messages = Lists.newLinkedList();
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void setCurrentUser(LayerUser currentUser) {
        this.currentUser = currentUser;
    }

    public void addParticipant(LayerUser participant) {
        participants.put(String.valueOf(participant.getId()), participant);
    }

    public void addParticipants(List<LayerUser> users) {
        for (LayerUser user : users) {
            participants.put(String.valueOf(user.getId()), user);
        }
    }

    public final boolean hasNoConversation() {
        return conversation == null;
    }

    /**
     * Returns the cached conversation if there is one. Otherwise it runs the query and returns the
     * first, most recent match or null, without caching it; callers assign the result themselves.
     */
    private Conversation findConversation() {
        if (conversation == null) {
            boolean validParticipants = (participants != null && participants.size() != 0);
            // Throws before any query when no participants were added.
            if (!validParticipants) {
                throw new IllegalArgumentException("Participants is null or empty");
            }
            Query query = Query.builder(Conversation.class)
                    .predicate(new Predicate(Conversation.Property.PARTICIPANTS, Predicate.Operator.EQUAL_TO, participants.keySet()))
                    .sortDescriptor(new SortDescriptor(Conversation.Property.LAST_MESSAGE_RECEIVED_AT, SortDescriptor.Order.DESCENDING))
                    .build();
            List results = client.executeQuery(query, Query.ResultType.OBJECTS);
            if (results != null && results.size() > 0) {
                return (Conversation) results.get(0);
            }
        }
        return conversation;
    }

    public final void sendText(String content) {
        ensureConversation();
        sendTextMessage(content);
    }

    public final void sendTextWithProgress(String content, LayerProgressListener progressListener) {
        ensureConversation();
        sendTextMessageWithProgress(content, progressListener);
    }

    /**
     * The image is sent first, then the caption as a separate text message with the same progress
     * listener.
     */
    public final void sendImageWithCaption(String message, Bitmap bitmap, LayerProgressListener progressListener) {
        ensureConversation();
        sendImageMessage(bitmap, progressListener);
        sendTextMessageWithProgress(message, progressListener);
    }

    private void sendTextMessage(String message) {
        sendTextMessageWithProgress(message, null);
    }

    private void sendTextMessageWithProgress(String message, LayerProgressListener progressListener) {
        MessagePart messagePart = client.newMessagePart(message);
        // With no currentUser the part is built but nothing is sent, since the push text needs the
        // user's name.
        if (currentUser != null) {
            MessageOptions options = new MessageOptions();
            options.pushNotificationMessage(buildPushText(message));
            Message newMessage = client.newMessage(options, messagePart);
            sendMessage(newMessage, progressListener);
        }
    }

    private void sendImageMessage(Bitmap bitmap, LayerProgressListener progressListener) {
        byte[] attachment = compressBitmap(bitmap);
        MessagePart messagePart = client.newMessagePart(MimeType.IMAGE_JPEG.getValue(), attachment);
        if (currentUser != null) {
            MessageOptions options = new MessageOptions();
            options.pushNotificationMessage(buildPushText("Attachment: Image"));
            Message newMessage = client.newMessage(options, messagePart);
            sendMessage(newMessage, progressListener);
        }
    }

    /**
     * A message is dropped without error when no conversation exists; the public send methods call
     * ensureConversation first.
     */
    private void sendMessage(Message message, LayerProgressListener progressListener) {
        if (conversation != null) {
            if (progressListener == null) {
                conversation.send(message);
            } else {
                conversation.send(message, progressListener);
            }
        }
    }

    public final void sendTypingIndicator(LayerTypingIndicatorListener.TypingIndicator indicator) {
        if (conversation != null) {
            conversation.send(indicator);
        }
    }

    /**
     * Marks the message read only when its sender id differs from the current user's id, compared
     * as case-insensitive strings; currentUser must already be set.
     */
    public void markIncomingRead(Message data) {
        String userId = String.valueOf(currentUser.getId());
        if (!data.getSender().getUserId().equalsIgnoreCase(userId)) {
            data.markAsRead();
        }
    }

    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality setting, which also gives the largest
        // attachment.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }

    private void ensureConversation() {
        if (conversation == null) {
            conversation = findConversation();
            if (conversation == null) {
                // The new conversation's participants are exactly the ids collected by
                // addParticipant(s).
                ArrayList<String> ids = Lists.newArrayList(participants.keySet());
                conversation = client.newConversation(ids);
            }
        }
    }

    private String buildPushText(String message) {
        // A user named N sending "hi" gives the push text "N: hi"; an image gives "N: Attachment:
        // Image".
        return String.format("%s: %s", currentUser.getName(), message);
    }

    @Override
    public Queryable getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public int getPosition(Queryable data) {
        return indexOfMessage((Message) data);
    }

    /**
     * Each call reloads every message of the conversation and reports each one again, so the
     * listener must cope with repeats; the fragment's adapter filters them by id.
     */
    @Override
    public final void execute() {
        if (conversation == null) {
            conversation = findConversation();
        }
        if (conversation != null) {
            List<Message> results = client.getMessages(conversation);
            for (Message message : results) {
                if (listener != null) {
                    listener.onMessageAdded(message);
                }
            }
            if (listener != null) {
                listener.scrollToBottom();
            }
        }
    }

    @Override
    public Integer getItemCount() {
        return messages.size();
    }

    public Message getMessageAt(int position) {
        return messages.get(position);
    }

    public int indexOfMessage(Message data) {
        return messages.indexOf(data);
    }
}

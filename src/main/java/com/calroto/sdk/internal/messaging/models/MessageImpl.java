/*
 * Holds one message in memory: its identity, sender, timestamps, parts and per-user recipient
 * statuses. A new message gets a random URI id and takes its parts, which point back to it.
 * Setting its conversation gives each participant a PENDING status, and prepareForSend derives the
 * part ids from the message id. markStored or refreshFrom clears the new flag. The parts list and
 * the status map are each guarded by locking on themselves, and refreshFrom merges a stored copy
 * so that statuses only move forward.
 */
package com.calroto.sdk.internal.messaging.models;

import android.net.Uri;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.messaging.Actor;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A message held by the client. A message made by newMessage is unsent and new until sending stores it.
 */
public class MessageImpl implements Message, Changeable {
    static final String TAG = "MessageImpl";

    public LayerClientImpl client;
    private Uri id;
    private Long databaseId;
    private Long conversationDatabaseId;
    private ConversationImpl conversation;
    private Actor sender;
    private Date sentAt;
    private Date receivedAt;
    private Date deletedAt;
    private long position;
    private boolean isNew;
    private MessageOptions options;
    /**
     * Reads and writes here lock on the map itself; the no-argument getter hands out this same
     * map, not a copy.
     */
    private final Map<String, RecipientStatus> recipientStatus = new LinkedHashMap<String, RecipientStatus>();
    /**
     * Guarded by locking on the list; the getters return copies, so callers never iterate it while
     * it is being replaced.
     */
    private final List<MessagePartImpl> parts = new ArrayList<MessagePartImpl>();

    public MessageImpl() {
    }

    /** A new, unsent message of the given parts. */
    public MessageImpl(LayerClientImpl client, MessageOptions options, List<MessagePartImpl> messageParts) {
        this.client = client;
        // The id is a URI ending in /messages/ followed by the UUID's text, which is the base
        // prepareForSend extends with part indexes.
        this.id = newId(UUID.randomUUID());
        this.isNew = true;
        this.options = options;
        // Copies the given list into parts and points each part back at this message; a null list
        // throws NullPointerException.
        setMessageParts(messageParts);
    }

    public static Uri newId(UUID uuid) {
        return Uri.parse("calroto:///messages/" + uuid);
    }

    void checkAuthenticated(String message) {
        if (client == null || !client.isAuthenticated()) {
            throw new LayerException(LayerException.Type.UNAUTHORIZED, message);
        }
    }

    @Override
    public Type getType() {
        return Type.MESSAGE;
    }

    @Override
    public Uri getId() {
        return id;
    }

    public void setId(Uri id) {
        this.id = id;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    public Long getConversationDatabaseId() {
        return conversationDatabaseId;
    }

    public void setConversationDatabaseId(Long conversationDatabaseId) {
        this.conversationDatabaseId = conversationDatabaseId;
    }

    @Override
    public ConversationImpl getConversation() {
        return conversation;
    }

    public ConversationImpl getConversationImpl() {
        return conversation;
    }

    /** Sets the conversation; its members the message has no status for yet start PENDING. */
    public void setConversation(ConversationImpl conversation) {
        this.conversation = conversation;
        synchronized (recipientStatus) {
            // The conversation must not be null. Users already in the map keep their status, so
            // setting the same conversation again after statuses advanced changes nothing, and
            // users no longer among the participants keep their entries.
            for (String userId : conversation.getParticipants()) {
                if (!recipientStatus.containsKey(userId)) recipientStatus.put(userId, RecipientStatus.PENDING);
            }
        }
    }

    public MessageOptions getOptions() {
        return options;
    }

    @Override
    public List<MessagePart> getMessageParts() {
        synchronized (parts) {
            return new ArrayList<MessagePart>(parts);
        }
    }

    public List<MessagePartImpl> getMessagePartImpls() {
        synchronized (parts) {
            return new ArrayList<MessagePartImpl>(parts);
        }
    }

    public void setMessageParts(List<MessagePartImpl> messageParts) {
        synchronized (parts) {
            parts.clear();
            parts.addAll(messageParts);
            for (MessagePartImpl part : parts) part.setMessage(this);
        }
    }

    @Override
    public Actor getSender() {
        return sender;
    }

    public void setSender(String userId, Object name) {
        // Any object's toString becomes the display name; a null name stays null.
        this.sender = new Actor(userId, name == null ? null : name.toString());
    }

    void setSenderParticipant(ConversationParticipantImpl participant) {
        // A null participant leaves the sender as it was; otherwise only the member id is kept and
        // the name is null.
        if (participant != null) this.sender = new Actor(participant.getMemberId(), null);
    }

    @Override
    public Date getSentAt() {
        return sentAt;
    }

    public void setSentAt(Date sentAt) {
        this.sentAt = sentAt;
    }

    public Date getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(Date receivedAt) {
        this.receivedAt = receivedAt;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    @Override
    public boolean isDeleted() {
        return deletedAt != null;
    }

    @Override
    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    /** True until the message is stored by sending it (or was read from persistence). */
    public boolean isNew() {
        return isNew;
    }

    /** Marks the message stored; the cache calls this when it inserts the message. */
    public void markStored() {
        isNew = false;
    }

    /** Names the parts after this message, in order, before the message is stored. */
    public void prepareForSend() {
        synchronized (parts) {
            // An empty message throws before any id is assigned.
            if (parts.isEmpty()) throw new IllegalStateException("A message needs at least one part");
            for (int i = 0; i < parts.size(); i++) {
                // Part i gets this message's id plus /parts/i, so a three-part message yields ids
                // ending /parts/0, /parts/1 and /parts/2; calling this again reassigns the same
                // ids.
                parts.get(i).setId(Uri.parse(id + "/parts/" + i));
            }
        }
    }

    @Override
    public Map<String, RecipientStatus> getRecipientStatus() {
        return recipientStatus;
    }

    @Override
    public RecipientStatus getRecipientStatus(String userId) {
        synchronized (recipientStatus) {
            return recipientStatus.get(userId);
        }
    }

    /**
     * Overwrites any earlier status for the user, higher or lower; unlike refreshFrom, it does not
     * compare ordinals.
     */
    public void setRecipientStatus(String userId, RecipientStatus status, Date at) {
        synchronized (recipientStatus) {
            recipientStatus.put(userId, status);
        }
    }

    /** True when someone else sent the message and the given user has not read it. */
    public boolean isUnreadBy(String userId) {
        // Returns false for a null user, a deleted message or the user's own message; a user with
        // no entry in the map is not unread either, because the status is null.
        if (userId == null || isDeleted() || (sender != null && userId.equals(sender.getUserId()))) return false;
        RecipientStatus status = getRecipientStatus(userId);
        return status != null && status != RecipientStatus.READ;
    }

    /** Takes the stored state of a fresh copy of this message read from persistence. */
    public void refreshFrom(MessageImpl stored) {
        // Database ids, receivedAt and position are taken as stored even when null, while sender
        // and sentAt are only replaced by non-null values.
        databaseId = stored.databaseId;
        conversationDatabaseId = stored.conversationDatabaseId;
        if (stored.sender != null) sender = stored.sender;
        if (stored.sentAt != null) sentAt = stored.sentAt;
        receivedAt = stored.receivedAt;
        // A copy read before a pending change was written neither undeletes nor steps a status back.
        if (stored.deletedAt != null) deletedAt = stored.deletedAt;
        position = stored.position;
        synchronized (recipientStatus) {
            for (Map.Entry<String, RecipientStatus> entry : stored.recipientStatus.entrySet()) {
                RecipientStatus held = recipientStatus.get(entry.getKey());
                // A status is replaced only by one with a higher ordinal, so the enum's
                // declaration order ranks statuses: a held ordinal 2 against a stored ordinal 1 is
                // kept. Users found only in this object's map are left alone.
                if (held == null || held.ordinal() < entry.getValue().ordinal()) recipientStatus.put(entry.getKey(), entry.getValue());
            }
        }
        // A stored copy without parts leaves the current parts; otherwise the stored parts are
        // copied in and re-pointed at this message.
        if (!stored.parts.isEmpty()) setMessageParts(stored.getMessagePartImpls());
        isNew = false;
    }

    @Override
    public void markAsRead() {
        // Needs client to be set; the work itself is in MessageMarkReadCallback.
        client.getValidator().execute(new MessageMarkReadCallback(this));
    }

    @Override
    public void delete(LayerClient.DeletionMode mode) {
        // Likewise needs client; the deletion mode travels in MessageDeleteCallback.
        client.getValidator().execute(new MessageDeleteCallback(this, mode));
    }

    @Override
    public String toString() {
        return "Message(" + id + ")";
    }
}

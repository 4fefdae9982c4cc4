/*
 * Holds one conversation's state for the client: a local uri id, database row ids, the server
 * stream id, timestamps, the distinct flag, participants keyed by user id, and metadata. A locally
 * created instance stays new until prepareForInsert, and copies read back from storage are merged
 * into the live one by refreshFrom. Actions such as send and delete are handed to the client's
 * validator as callbacks. Participant access is synchronized on the participants map; the other
 * fields are not guarded.
 */
package com.calroto.sdk.internal.messaging.models;

import android.net.Uri;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.utils.MetadataUtils;
import com.calroto.sdk.internal.utils.MetadataUtils$KeyPath;
import com.calroto.sdk.internal.utils.MetadataUtils$MetadataString;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A conversation held by the client. It is new until its first message stores it; its remote id is the
 * id of the stream the server keeps for it.
 */
public class ConversationImpl implements Conversation, Changeable {
    static final String TAG = "ConversationImpl";

    /**
     * Set by the constructor, or by the cache when it adopts the object; the action methods
     * dereference it.
     */
    public LayerClientImpl client;
    private Uri id;
    private Long databaseId;
    private Long streamDatabaseId;
    private UUID streamId;
    private Date createdAt;
    private Date deletedAt;
    private boolean distinct;
    private boolean isNew;
    private Message lastMessage;
    private MetadataImpl metadata = new MetadataImpl();
    /**
     * Insertion-ordered and keyed by user id, so members come back in the order they were added
     * and a user appears at most once.
     */
    private final Map<String, ConversationParticipantImpl> participants = new LinkedHashMap<String, ConversationParticipantImpl>();

    public ConversationImpl() {
    }

    /** A new, distinct conversation of the given users, not stored until its first message is sent. */
    public ConversationImpl(LayerClientImpl client, List<String> participantIds) {
        this.client = client;
        // A fresh random UUID makes the uri id; there is no stream id until sync creates one.
        this.id = newId(UUID.randomUUID());
        this.isNew = true;
        this.distinct = true;
        this.createdAt = new Date();
        // A user id listed twice collapses into a single participant.
        setParticipants(participantIds);
    }

    public static Uri newId(UUID uuid) {
        // The uri is the UUID's string form under a fixed conversations path.
        return Uri.parse("calroto:///conversations/" + uuid);
    }

    public LayerClientImpl getClientImpl() {
        return client;
    }

    static void requireAuthenticated(ConversationImpl conversation, String message) {
        // Throws UNAUTHORIZED both when no client is attached and when the attached client is not
        // authenticated.
        if (conversation.client == null || !conversation.client.isAuthenticated()) {
            throw new LayerException(LayerException.Type.UNAUTHORIZED, message);
        }
    }

    static ConversationParticipantImpl getParticipant(ConversationImpl conversation, String userId) {
        // Reads under the same lock the writers use, so it never sees the map mid-update.
        synchronized (conversation.participants) {
            return conversation.participants.get(userId);
        }
    }

    @Override
    public Type getType() {
        return Type.CONVERSATION;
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

    public Long getStreamDatabaseId() {
        return streamDatabaseId;
    }

    public void setStreamDatabaseId(Long streamDatabaseId) {
        this.streamDatabaseId = streamDatabaseId;
    }

    public UUID getStreamId() {
        return streamId;
    }

    public void setStreamId(UUID streamId) {
        this.streamId = streamId;
    }

    /** The server's id for this conversation; null until sync has created its stream. */
    public Object getRemoteId() {
        return streamId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    public boolean isDeleted() {
        // Deletion is signalled only by a non-null deletedAt; there is no separate flag.
        return deletedAt != null;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    /** Marks the conversation stored, as it is about to be inserted with its first message. */
    public ConversationImpl prepareForInsert() {
        // A createdAt set by the constructor is kept; only an instance built without one gets the
        // current time.
        isNew = false;
        if (createdAt == null) createdAt = new Date();
        return this;
    }

    @Override
    public List<String> getParticipants() {
        synchronized (participants) {
            // Returns a copy, so callers cannot change membership through it.
            return new ArrayList<String>(participants.keySet());
        }
    }

    public void setParticipants(List<String> participantIds) {
        synchronized (participants) {
            // Replaces every member, discarding the row ids and dates held by the previous
            // participant objects.
            participants.clear();
            for (String userId : participantIds) participants.put(userId, new ConversationParticipantImpl(userId));
        }
    }

    /** Adds the participants that are not members yet. */
    public void includeParticipants(List<ConversationParticipantImpl> added) {
        applyParticipantAddition(added);
    }

    boolean applyParticipantAddition(List added) {
        boolean changed = false;
        synchronized (participants) {
            for (Object o : added) {
                ConversationParticipantImpl participant = (ConversationParticipantImpl) o;
                // An existing member is kept as is: the same user id neither replaces its
                // participant object nor counts as a change.
                if (participants.containsKey(participant.getMemberId())) continue;
                participants.put(participant.getMemberId(), participant);
                changed = true;
            }
        }
        return changed;
    }

    boolean applyParticipantRemoval(List removed) {
        boolean changed = false;
        synchronized (participants) {
            for (Object o : removed) {
                // Accepts participant objects or plain user id strings; any other element type
                // throws ClassCastException.
                String userId = o instanceof ConversationParticipantImpl ? ((ConversationParticipantImpl) o).getMemberId() : (String) o;
                // The result is true when at least one listed member was actually present.
                changed |= participants.remove(userId) != null;
            }
        }
        return changed;
    }

    @Override
    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public MetadataImpl getMetadata() {
        return metadata;
    }

    void putMetadata(MetadataImpl newMetadata, boolean merge) {
        // merge passes both objects to MetadataUtils.applyDiff and keeps the same metadata object.
        // Otherwise that object is replaced by a copy of newMetadata, or by an empty one when it
        // is null.
        if (merge) {
            MetadataUtils.applyDiff(metadata, newMetadata);
        } else {
            metadata = newMetadata == null ? new MetadataImpl() : MetadataUtils.copy(newMetadata);
        }
    }

    void putMetadataAtKeyPath(MetadataUtils$KeyPath keyPath, MetadataUtils$MetadataString value) {
        metadata.putPath(keyPath, value);
    }

    void removeMetadataAtKeyPath(MetadataUtils$KeyPath keyPath) {
        metadata.removePath(keyPath);
    }

    /** Takes the stored state of a fresh copy of this conversation read from persistence. */
    public void refreshFrom(ConversationImpl stored) {
        // Row and stream ids always take the stored values, even null. Dates move only when the
        // stored copy has one, so a deletion made locally survives a read that carries none.
        databaseId = stored.databaseId;
        streamDatabaseId = stored.streamDatabaseId;
        streamId = stored.streamId;
        if (stored.deletedAt != null) deletedAt = stored.deletedAt;
        if (stored.createdAt != null) createdAt = stored.createdAt;
        // An empty stored member list leaves the current members alone; a non-empty one replaces
        // them all.
        if (!stored.participants.isEmpty()) setParticipants(stored.getParticipants());
        // A copy read back from storage means the conversation is stored, so the new flag is
        // cleared.
        isNew = false;
    }

    @Override
    public void send(Message message) {
        send(message, null);
    }

    @Override
    public void send(Message message, LayerProgressListener listener) {
        // Sending and deletion both go through the client's validator as callbacks, so client must
        // be set before either is called.
        client.getValidator().execute(new SendMessageCallback(this, message, listener));
    }

    @Override
    public void send(LayerTypingIndicatorListener.TypingIndicator indicator) {
        client.sendTypingIndicator(this, indicator);
    }

    @Override
    public void delete(LayerClient.DeletionMode mode) {
        client.getValidator().execute(new DeleteConversationCallback(this, mode));
    }

    @Override
    public String toString() {
        return "Conversation(" + id + ", " + getParticipants() + ")";
    }
}

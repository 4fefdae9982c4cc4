/*
 * Keeps one in-memory instance per conversation, message and part id, loading from SyncPersistence
 * on a miss and merging later reads into the held instance through adopt. Mutators only record on
 * a ChangeableTransaction. A successful endTransaction commits: it persists the changed objects
 * when the transaction came from the API and asks the client to sync, then queues every change for
 * the notifier and dispatches. The objects map is guarded by its own lock; transactions are not
 * tied to it.
 */
package com.calroto.sdk.internal.messaging;

import android.net.Uri;

import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.internal.messaging.models.MessagePartImpl;
import com.calroto.sdk.internal.persistence.SyncPersistence;
import com.calroto.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache the client's API works on: one live object per id, read through from persistence. Changes made
 * through the API are stored on commit; changes the sync engine made in SQLite are only reported.
 */
public class ChangeableForegroundCache implements ChangeableCache {
    private final LayerClientImpl client;
    private final SyncPersistence persistence;
    /**
     * Keyed by id; parts are added when their message is attached, so loading a message also makes
     * its parts reachable by id.
     */
    private final Map<Uri, Changeable> objects = new HashMap<Uri, Changeable>();

    public ChangeableForegroundCache(LayerClientImpl client, SyncPersistence persistence) {
        this.client = client;
        this.persistence = persistence;
    }

    @Override
    public ChangeableTransaction beginTransaction(ChangeableTransaction.Type type) {
        return new ChangeableTransaction(type);
    }

    @Override
    public void endTransaction(ChangeableTransaction transaction, boolean success) {
        // A failed transaction is dropped: nothing is stored, queued or dispatched, and objects
        // already changed in memory keep those changes.
        if (!success) return;
        commit(transaction, true);
        // Dispatch happens only here; commit on its own leaves the changes queued.
        client.getNotifier().dispatchChanges();
    }

    @Override
    public void commit(ChangeableTransaction transaction, boolean store) {
        Map<Changeable, LayerChange.Type> changed = transaction.getChangedObjects();
        // Sync-made transactions skip storing because their rows are already written in SQLite;
        // they are still reported below.
        if (store && transaction.getType() == ChangeableTransaction.Type.API) {
            for (Changeable changeable : changed.keySet()) {
                if (changeable instanceof ConversationImpl) {
                    persistence.persistConversation((ConversationImpl) changeable);
                } else if (changeable instanceof MessageImpl) {
                    persistence.persistMessage((MessageImpl) changeable);
                } else if (changeable instanceof MessagePartImpl) {
                    persistence.persistMessagePart((MessagePartImpl) changeable);
                }
            }
            // One sync request per stored transaction, not one per object.
            client.requestSync();
        }
        // Changes are queued in the order they were first recorded, since the transaction keeps
        // insertion order.
        client.getNotifier().queue(transaction.getChanges());
    }

    @Override
    public void insert(ChangeableTransaction transaction, Changeable... changeables) {
        for (Changeable changeable : changeables) {
            if (changeable instanceof MessageImpl) {
                MessageImpl message = (MessageImpl) changeable;
                // A message without a position goes after the conversation's current last one.
                // Example: stored positions 3 and 7 give 8, and an empty or never-stored
                // conversation gives 1.
                if (message.getPosition() == 0) message.setPosition(nextPosition(message.getConversation()));
                message.markStored();
            }
            adopt(changeable);
            transaction.insert(changeable);
            if (changeable instanceof MessageImpl && transaction.getType() != ChangeableTransaction.Type.API && client != null) {
                // A message from the server: its parts that came as a url are fetched as the settings allow.
                for (MessagePartImpl part : ((MessageImpl) changeable).getMessagePartImpls()) client.getContentManager().autoDownload(part);
            }
        }
    }

    private long nextPosition(ConversationImpl conversation) {
        // Scans every stored message of the conversation on each insert that needs a position.
        long position = 0;
        for (MessageImpl message : getMessages(conversation)) position = Math.max(position, message.getPosition());
        return position + 1;
    }

    @Override
    public void update(ChangeableTransaction transaction, Changeable changeable) {
        // The caller changes the object in place; this only records that it changed.
        transaction.track(changeable);
    }

    @Override
    public void updateMessage(ChangeableTransaction transaction, MessageImpl message) {
        transaction.track(message);
    }

    @Override
    public void put(ChangeableTransaction transaction, List<Changeable> changeables) {
        for (Changeable changeable : changeables) {
            // The transaction tracks the live instance, which differs from the passed copy when
            // one was already held.
            Changeable live = adopt(changeable);
            transaction.track(live);
        }
    }

    @Override
    public void markDeleted(ChangeableTransaction transaction, Changeable changeable, Date deletedAt) {
        // Only conversations and messages carry a deletion time; any other object is just recorded
        // as deleted.
        if (changeable instanceof ConversationImpl) {
            ((ConversationImpl) changeable).setDeletedAt(deletedAt);
        } else if (changeable instanceof MessageImpl) {
            ((MessageImpl) changeable).setDeletedAt(deletedAt);
        }
        // A DELETE overrides any earlier insert or update of this object in the same transaction.
        transaction.remove(changeable);
    }

    @Override
    public void evict(Uri id) {
        // The next lookup by this id reads persistence again and builds a new live instance.
        synchronized (objects) {
            objects.remove(id);
        }
    }

    /** The live conversation for the id, refreshed from what is stored. */
    public ConversationImpl refreshConversation(Uri id) {
        // Always reads persistence, even when an instance is held. A missing row falls back to
        // getConversation, which may still return a held instance.
        ConversationImpl stored = persistence.getConversation(id);
        return stored == null ? getConversation(id) : (ConversationImpl) adopt(stored);
    }

    @Override
    public ConversationImpl getConversation(Uri id) {
        // Only the map lookup is locked, and the persistence read runs outside the lock. If two
        // threads load the same id, adopt hands the second one the first one's instance.
        synchronized (objects) {
            Changeable live = objects.get(id);
            if (live instanceof ConversationImpl) return (ConversationImpl) live;
        }
        ConversationImpl stored = persistence.getConversation(id);
        return stored == null ? null : (ConversationImpl) adopt(stored);
    }

    @Override
    public MessageImpl getMessage(Uri id) {
        synchronized (objects) {
            Changeable live = objects.get(id);
            if (live instanceof MessageImpl) return (MessageImpl) live;
        }
        MessageImpl stored = persistence.getMessage(id);
        return stored == null ? null : (MessageImpl) adopt(stored);
    }

    /** Every stored conversation not deleted, each with its last message. */
    @Override
    public List<ConversationImpl> getConversations() {
        List<ConversationImpl> conversations = new ArrayList<ConversationImpl>();
        // Each stored conversation is merged into its live instance, so callers already holding it
        // see the refreshed state.
        for (ConversationImpl stored : persistence.getConversations()) {
            ConversationImpl conversation = (ConversationImpl) adopt(stored);
            if (conversation.isDeleted()) continue;
            List<MessageImpl> messages = getMessages(conversation);
            Message last = null;
            // Picks the last non-deleted message in position order; a conversation with none gets
            // null.
            for (MessageImpl message : messages) if (!message.isDeleted()) last = message;
            conversation.setLastMessage(last);
            conversations.add(conversation);
        }
        return conversations;
    }

    /** The conversation's stored messages in position order. */
    @Override
    public List<MessageImpl> getMessages(ConversationImpl conversation) {
        List<MessageImpl> messages = new ArrayList<MessageImpl>();
        // A conversation that was never stored has no rows, so it yields an empty list without a
        // query.
        if (conversation.getDatabaseId() != null) {
            for (MessageImpl stored : persistence.getMessages(conversation)) {
                MessageImpl message = (MessageImpl) adopt(stored);
                // Messages read back without a conversation link are tied to the instance passed
                // in.
                if (message.getConversation() == null) message.setConversation(conversation);
                messages.add(message);
            }
        }
        // Sorted by position ascending whatever order persistence returns; Collections.sort is
        // stable, so equal positions keep their read order.
        Collections.sort(messages, new Comparator<MessageImpl>() {
            @Override
            public int compare(MessageImpl a, MessageImpl b) {
                return Long.compare(a.getPosition(), b.getPosition());
            }
        });
        return messages;
    }

    /**
     * Returns the live object for the changeable's id: the one already held (refreshed from the given
     * copy when that was read from persistence) or the given one, which is held from now on.
     */
    private Changeable adopt(Changeable changeable) {
        synchronized (objects) {
            Changeable live = objects.get(changeable.getId());
            // Keeping the first instance for an id keeps references handed out earlier current.
            if (live == null || live == changeable) {
                attach(changeable);
                objects.put(changeable.getId(), changeable);
                return changeable;
            }
            // Only matching types are merged; a part, or a copy whose type does not match, gets
            // the held instance back unchanged.
            if (live instanceof ConversationImpl && changeable instanceof ConversationImpl) {
                ((ConversationImpl) live).refreshFrom((ConversationImpl) changeable);
            } else if (live instanceof MessageImpl && changeable instanceof MessageImpl) {
                ((MessageImpl) live).refreshFrom((MessageImpl) changeable);
                // Re-attaching after the refresh gives the client to the message's parts and
                // registers them under their ids.
                attach(live);
            }
            return live;
        }
    }

    /**
     * Writes part ids straight into objects, so it must run under the objects lock, as adopt does.
     */
    private void attach(Changeable changeable) {
        if (changeable instanceof ConversationImpl) {
            ((ConversationImpl) changeable).client = client;
        } else if (changeable instanceof MessageImpl) {
            MessageImpl message = (MessageImpl) changeable;
            message.client = client;
            for (MessagePartImpl part : message.getMessagePartImpls()) {
                part.client = client;
                // Parts without an id still get the client but cannot be looked up.
                if (part.getId() != null) objects.put(part.getId(), part);
            }
        }
    }
}

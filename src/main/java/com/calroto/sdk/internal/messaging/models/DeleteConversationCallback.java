/*
 * Deletes a conversation and its messages in one of two modes. validate first rejects calls with
 * no authenticated user, a new conversation or one already deleted. execute then works in one API
 * cache transaction. LOCAL stamps each message and the conversation with a shared deletion date
 * and deletes their database rows, while ALL_PARTICIPANTS marks them deleted through the cache.
 * After the commit and the change dispatch, a local deletion evicts the parts, messages and
 * conversation, and the foreground copy of the conversation is refreshed; onError reports failures
 * through the notifier.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableForegroundCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.utils.ExecutorValidator$ValidatorCallback;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.util.Date;
import java.util.List;

final class DeleteConversationCallback
implements ExecutorValidator$ValidatorCallback {
    final ConversationImpl conversation;
    final LayerClient.DeletionMode deletionMode;

    DeleteConversationCallback(ConversationImpl conversationImpl, LayerClient.DeletionMode deletionMode) {
        this.conversation = conversationImpl;
        this.deletionMode = deletionMode;
    }

    @Override
    public final void execute(Object object) {
        Log.debug(ConversationImpl.TAG, String.format("Deleting Conversation with mode %s", this.deletionMode));
        ChangeableCache changeableCache = this.conversation.client.getCache();
        ChangeableTransaction changeableTransaction = this.conversation.client.getCache().beginTransaction(ChangeableTransaction.Type.API);
        // The message list is read once and reused both in the switch and for eviction after the
        // commit.
        List<MessageImpl> list = changeableCache.getMessages(this.conversation);
        switch (this.deletionMode) {
            case LOCAL: {
                // One Date is shared, so every message and the conversation get the same deletedAt
                // value.
                Date date = new Date();
                for (MessageImpl messageImpl : list) {
                    // Messages already deleted are skipped, so their earlier deletion time is kept
                    // and their rows are not deleted again.
                    if (messageImpl.isDeleted()) continue;
                    // Each message is tracked in the transaction before its deletedAt is set.
                    changeableTransaction.track(messageImpl);
                    messageImpl.setDeletedAt(date);
                    Long messageDatabaseId = messageImpl.getDatabaseId();
                    // A message without a database id has no row to delete, but it still carries
                    // the deletion date.
                    if (messageDatabaseId == null) continue;
                    this.conversation.client.getDatabase().deleteMessage(messageDatabaseId);
                }
                changeableTransaction.track(this.conversation);
                this.conversation.setDeletedAt(date);
                Long conversationDatabaseId = this.conversation.getDatabaseId();
                if (conversationDatabaseId != null) {
                    this.conversation.client.getDatabase().deleteConversation(conversationDatabaseId);
                }
                break;
            }
            case ALL_PARTICIPANTS: {
                Date date = new Date();
                for (MessageImpl messageImpl : list) {
                    if (messageImpl.isDeleted()) continue;
                    // This mode deletes no rows; the cache's markDeleted records the deletion in
                    // the transaction, using the same date for each message and the conversation.
                    changeableCache.markDeleted(changeableTransaction, messageImpl, date);
                }
                changeableCache.markDeleted(changeableTransaction, this.conversation, date);
                break;
            }
            // Any other mode changes nothing, yet the transaction is still committed, changes
            // dispatched and the conversation refreshed.
            default:
                break;
        }
        changeableCache.commit(changeableTransaction, true);
        this.conversation.client.getNotifier().dispatchChanges();
        // A local deletion also drops the parts, messages and conversation from the cache
        if (this.deletionMode == LayerClient.DeletionMode.LOCAL) {
            // Eviction runs only after the commit and the dispatch, part ids first, then each
            // message, then the conversation.
            for (Message message : list) {
                for (MessagePart messagePart : message.getMessageParts()) {
                    changeableCache.evict(messagePart.getId());
                }
                changeableCache.evict(message.getId());
            }
            changeableCache.evict(this.conversation.getId());
        }
        ((ChangeableForegroundCache)this.conversation.client.getCache()).refreshConversation(this.conversation.getId());
    }

    @Override
    public final void onError(Object object, Throwable throwable) {
        this.conversation.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, this.conversation, throwable.getMessage(), throwable));
    }

    @Override
    public final void validate() {
        // Checks run in order: authentication, then new, then deleted; the first that fails throws
        // and stops the rest.
        ConversationImpl.requireAuthenticated(this.conversation, "Cannot delete conversations when no user is authenticated.");
        if (this.conversation.isNew()) {
            throw new LayerException(LayerException.Type.CONVERSATION_IS_NEW, "Cannot delete a new conversation.");
        }
        if (this.conversation.isDeleted()) {
            throw new LayerException(LayerException.Type.CONVERSATION_DELETED, "Cannot delete an already-deleted conversation.");
        }
    }
}

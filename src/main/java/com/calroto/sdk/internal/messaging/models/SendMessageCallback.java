/*
 * Sends a new message into a conversation in stages. validate requires an authenticated user, an
 * unsent message and a conversation that is not deleted. runInForeground ties the message to the
 * conversation, sets the authenticated user as sender with READ status, stamps the sent time and
 * returns the message. execute takes that message and, inside one notifier batch, stores a new
 * conversation first when needed, inserts the message, makes it the last message and commits. It
 * then registers and starts uploads for parts whose content resolves as EXTERNAL; onError sends
 * failures to the notifier.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.content.ContentManager$ResolveType;
import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableForegroundCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.utils.ExecutorValidator$ForegroundValidatorCallback;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

final class SendMessageCallback
implements ExecutorValidator$ForegroundValidatorCallback {
    final ConversationImpl conversation;
    final Message message;
    final LayerProgressListener listener;

    SendMessageCallback(ConversationImpl conversationImpl, Message message, LayerProgressListener layerProgressListener) {
        this.conversation = conversationImpl;
        this.message = message;
        this.listener = layerProgressListener;
    }

    @Override
    public final void execute(Object object) {
        // The argument is the MessageImpl returned by runInForeground; a message that is no longer
        // new returns at once, so a repeat call changes nothing.
        MessageImpl messageImpl = (MessageImpl)object;
        if (!messageImpl.isNew()) return;
        ChangeableCache changeableCache = this.conversation.client.getCache();
        try {
            // endBatch sits in finally, so the batch is closed even when an insert or the commit
            // throws.
            this.conversation.client.getNotifier().beginBatch();
            ChangeableTransaction changeableTransaction = changeableCache.beginTransaction(ChangeableTransaction.Type.API);
            ConversationImpl conversationImpl = messageImpl.getConversation();
            // A new conversation is stored together with its first message
            if (conversationImpl.isNew()) {
                // The authenticated user is added as a participant before the insert, so the
                // stored conversation includes the sender.
                conversationImpl.includeParticipants(Arrays.asList(new ConversationParticipantImpl(this.conversation.client.getAuthenticatedUserId())));
                // The prepared conversation replaces the local variable, so setLastMessage and the
                // update below use it.
                conversationImpl = messageImpl.getConversation().prepareForInsert();
                changeableCache.insert(changeableTransaction, new Changeable[]{conversationImpl});
                ConversationImpl refreshedConversation = ((ChangeableForegroundCache)this.conversation.client.getCache()).refreshConversation(this.conversation.getId());
                // Checked only when assertions are enabled.
                assert refreshedConversation != null;
            }
            ((MessageImpl)this.message).setSenderParticipant(ConversationImpl.getParticipant(this.conversation, this.conversation.client.getAuthenticatedUserId()));
            // Sender and READ status are set again here, after runInForeground set them too.
            messageImpl.setSender(this.conversation.client.getAuthenticatedUserId(), null);
            messageImpl.getRecipientStatus().put(this.conversation.client.getAuthenticatedUserId(), Message.RecipientStatus.READ);
            Set<MessagePartImpl> externalParts = new HashSet<>();
            for (MessagePartImpl messagePartImpl : messageImpl.getMessagePartImpls()) {
                // Each part gets its own new Date, so part times can differ slightly from the
                // message's sentAt.
                messagePartImpl.setSentAt(new Date());
                if (this.conversation.client.getContentManager().getResolveType(messagePartImpl) == ContentManager$ResolveType.EXTERNAL) {
                    // Stored as awaiting upload, so the sync holds the message until its content is uploaded.
                    messagePartImpl.setTransferStatus(MessagePart.TransferStatus.AWAITING_UPLOAD);
                    // External parts are only collected here; their transfers are registered after
                    // the commit.
                    externalParts.add(messagePartImpl);
                }
            }
            // The message is inserted after any new conversation in the same transaction, and then
            // becomes its last message.
            changeableCache.insert(changeableTransaction, new Changeable[]{messageImpl});
            conversationImpl.setLastMessage(messageImpl);
            changeableCache.update(changeableTransaction, conversationImpl);
            changeableCache.commit(changeableTransaction, true);
            // Every external part is registered with the progress listener before any transfer is
            // started.
            for (MessagePartImpl messagePartImpl : externalParts) {
                this.conversation.client.getContentManager().registerTransfer((MessagePart)messagePartImpl, this.listener);
            }
            // Transfers start only once the conversation has a remote id; those of a new
            // conversation start when the sync that makes its stream ends.
            if (conversationImpl.getRemoteId() != null) {
                for (MessagePartImpl messagePartImpl : externalParts) {
                    this.conversation.client.getContentManager().startTransfer(messagePartImpl, null);
                }
            } else {
                for (MessagePartImpl messagePartImpl : externalParts) {
                    this.conversation.client.getContentManager().startTransferAfterSync(messagePartImpl);
                }
            }
            // Changes are dispatched while the batch is still open, before endBatch in finally.
            this.conversation.client.getNotifier().dispatchChanges();
        }
        finally {
            this.conversation.client.getNotifier().endBatch();
        }
    }

    @Override
    public final void onError(Object object, Throwable throwable) {
        this.conversation.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, this.conversation, throwable.getMessage(), throwable));
    }

    @Override
    public final Object runInForeground() {
        // Assumes the Message is a MessageImpl; another implementation throws ClassCastException.
        MessageImpl messageImpl = (MessageImpl)this.message;
        messageImpl.prepareForSend();
        messageImpl.setConversation(this.conversation);
        // The conversation's database id is copied as is, which may be null for a conversation not
        // yet stored.
        messageImpl.setConversationDatabaseId(this.conversation.getDatabaseId());
        messageImpl.setSender(this.conversation.client.getAuthenticatedUserId(), null);
        messageImpl.getRecipientStatus().put(this.conversation.client.getAuthenticatedUserId(), Message.RecipientStatus.READ);
        messageImpl.setSentAt(new Date());
        return messageImpl;
    }

    @Override
    public final void validate() {
        // Checks run in order: authentication, then message not yet sent, then conversation not
        // deleted.
        ConversationImpl.requireAuthenticated(this.conversation, "Cannot send messages when no user is authenticated.");
        if (!((MessageImpl)this.message).isNew()) {
            throw new LayerException(LayerException.Type.MESSAGE_ALREADY_SENT, "Cannot send an already-sent Message.");
        }
        if (this.conversation.isDeleted()) {
            throw new LayerException(LayerException.Type.CONVERSATION_DELETED, "Cannot send a message to a deleted Conversation.");
        }
    }
}

/*
 * Adds participants to a conversation as an executor callback. execute first registers each
 * participant in the client's conversation registry. It then applies the addition to the
 * conversation inside one API cache transaction, commits it and dispatches change notifications.
 * onError wraps any failure as a FAILED_API_ACTION error on this conversation and sends it through
 * the notifier.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableForegroundCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.utils.ExecutorValidator$Callback;
import com.calroto.sdk.messaging.Conversation;

import java.util.List;

final class AddParticipantsCallback
implements ExecutorValidator$Callback {
    final ConversationImpl conversation;
    /**
     * Raw list; execute casts every element to ConversationParticipantImpl, so an element of
     * another type throws ClassCastException inside the loop.
     */
    final List participants;

    AddParticipantsCallback(ConversationImpl conversationImpl, List list) {
        this.conversation = conversationImpl;
        this.participants = list;
    }

    @Override
    public final void execute(Object object) {
        // Registration happens before the transaction begins and before applyParticipantAddition
        // runs, so each participant reaches the registry even when the addition changes nothing.
        for (ConversationParticipantImpl conversationParticipantImpl : (List<ConversationParticipantImpl>) this.participants) {
            this.conversation.getClientImpl().getConversationRegistry().addParticipant(conversationParticipantImpl);
        }
        ChangeableCache changeableCache = this.conversation.client.getCache();
        ChangeableTransaction changeableTransaction = this.conversation.client.getCache().beginTransaction(ChangeableTransaction.Type.API);
        // A distinct conversation stops being distinct once its participants change
        if (this.conversation.applyParticipantAddition(this.participants) && this.conversation.isDistinct()) {
            this.conversation.setDistinct(false);
            // The registry entry is updated with the now non-distinct conversation, and the
            // foreground cache copy is refreshed by id.
            this.conversation.getClientImpl().getConversationRegistry().update((Conversation)this.conversation, true);
            ((ChangeableForegroundCache)this.conversation.client.getCache()).refreshConversation(this.conversation.getId());
        }
        // The conversation is updated in the transaction whether or not the addition changed
        // anything; dispatchChanges runs only after the commit.
        changeableCache.update(changeableTransaction, this.conversation);
        changeableCache.commit(changeableTransaction, true);
        this.conversation.client.getNotifier().dispatchChanges();
    }

    @Override
    public final void onError(Object object, Throwable throwable) {
        // The object argument is ignored; the error carries this conversation, the throwable's
        // message and the throwable itself.
        this.conversation.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, this.conversation, throwable.getMessage(), throwable));
    }
}

/*
 * Removes participants from a conversation as an executor callback. execute applies the removal
 * inside one API cache transaction, then updates the conversation, commits and dispatches changes.
 * If the removal changed a distinct conversation, it clears the distinct flag and updates the
 * registry and the foreground cache. Unlike AddParticipantsCallback, it makes no per-participant
 * registry call. onError sends failures to the notifier.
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

final class RemoveParticipantsCallback
implements ExecutorValidator$Callback {
    final ConversationImpl conversation;
    /**
     * Raw list, handed as is to applyParticipantRemoval.
     */
    final List participants;

    RemoveParticipantsCallback(ConversationImpl conversationImpl, List list) {
        this.conversation = conversationImpl;
        this.participants = list;
    }

    @Override
    public final void execute(Object object) {
        ChangeableCache changeableCache = this.conversation.client.getCache();
        ChangeableTransaction changeableTransaction = this.conversation.client.getCache().beginTransaction(ChangeableTransaction.Type.API);
        // A distinct conversation stops being distinct once its participants change
        if (this.conversation.applyParticipantRemoval(this.participants) && this.conversation.isDistinct()) {
            this.conversation.setDistinct(false);
            // The registry and the foreground cache copy are refreshed so they see the
            // non-distinct conversation.
            this.conversation.getClientImpl().getConversationRegistry().update((Conversation) this.conversation, true);
            ((ChangeableForegroundCache) this.conversation.client.getCache()).refreshConversation(this.conversation.getId());
        }
        // The update and commit run whether or not the removal changed anything.
        changeableCache.update(changeableTransaction, this.conversation);
        changeableCache.commit(changeableTransaction, true);
        this.conversation.client.getNotifier().dispatchChanges();
    }

    @Override
    public final void onError(Object object, Throwable throwable) {
        this.conversation.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, this.conversation, throwable.getMessage(), throwable));
    }
}

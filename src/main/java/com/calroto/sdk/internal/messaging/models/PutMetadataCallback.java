/*
 * Sets one metadata entry on a conversation in two phases. runInForeground applies it directly to
 * a new conversation and returns null, or returns true for any other conversation without changing
 * it. execute tracks the conversation in an API cache transaction, calls putMetadata, updates and
 * commits the transaction, and dispatches changes. validate requires an authenticated user and a
 * conversation not yet deleted; onError sends failures to the notifier as FAILED_API_ACTION
 * errors.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.utils.ExecutorValidator$ForegroundValidatorCallback;
import com.calroto.sdk.internal.utils.Log;

final class PutMetadataCallback
implements ExecutorValidator$ForegroundValidatorCallback {
    final ConversationImpl conversation;
    final MetadataImpl metadata;
    /**
     * Passed unchanged as the second argument of putMetadata in both phases.
     */
    final boolean value;

    PutMetadataCallback(ConversationImpl conversationImpl, MetadataImpl metadataImpl, boolean bl) {
        this.conversation = conversationImpl;
        this.metadata = metadataImpl;
        this.value = bl;
    }

    @Override
    public final void execute(Object object) {
        ChangeableCache changeableCache = this.conversation.client.getCache();
        ChangeableTransaction changeableTransaction = this.conversation.client.getCache().beginTransaction(ChangeableTransaction.Type.API);
        // The conversation is tracked before putMetadata changes it.
        changeableTransaction.track(this.conversation);
        this.conversation.putMetadata(this.metadata, this.value);
        changeableCache.update(changeableTransaction, this.conversation);
        changeableCache.commit(changeableTransaction, true);
        this.conversation.client.getNotifier().dispatchChanges();
    }

    @Override
    public final void onError(Object object, Throwable throwable) {
        this.conversation.client.getNotifier().dispatchError(new LayerObjectException(LayerException.Type.FAILED_API_ACTION, this.conversation, throwable.getMessage(), throwable));
    }

    @Override
    public final Object runInForeground() {
        // The tag variable is reused to hold the result, which is either null or Boolean.TRUE.
        Object object = ConversationImpl.TAG;
        Log.debug((String)object, "Putting Conversation metadata");
        // A new conversation takes the change at once; otherwise it is stored in execute()
        if (this.conversation.isNew()) {
            this.conversation.putMetadata(this.metadata, this.value);
            return null;
        } else {
            object = true;
        }
        return object;
    }

    @Override
    public final void validate() {
        // Authentication is checked first; a new conversation is allowed, and only a deleted one
        // throws.
        ConversationImpl.requireAuthenticated(this.conversation, "Cannot put metadata when no user is authenticated.");
        if (this.conversation.isDeleted()) {
            throw new LayerException(LayerException.Type.CONVERSATION_DELETED, "Cannot put metadata on a deleted conversation.");
        }
    }
}

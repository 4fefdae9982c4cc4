/*
 * Writes a metadata string at a key path of a conversation in two phases. runInForeground logs
 * and, for a new conversation, applies the value directly and returns null; for any other
 * conversation it returns true and changes nothing. execute tracks the conversation in an API
 * cache transaction, applies the value, updates and commits the transaction, and dispatches
 * changes. validate rejects calls with no authenticated user or on a deleted conversation, and
 * onError reports failures through the notifier.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.utils.ExecutorValidator$ForegroundValidatorCallback;
import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.internal.utils.MetadataUtils$KeyPath;
import com.calroto.sdk.internal.utils.MetadataUtils$MetadataString;

final class PutMetadataAtKeyPathCallback
implements ExecutorValidator$ForegroundValidatorCallback {
    final ConversationImpl conversation;
    final MetadataUtils$KeyPath keyPath;
    final MetadataUtils$MetadataString metadataString;

    PutMetadataAtKeyPathCallback(ConversationImpl conversationImpl, MetadataUtils$KeyPath keyPath, MetadataUtils$MetadataString metadataString) {
        this.conversation = conversationImpl;
        this.keyPath = keyPath;
        this.metadataString = metadataString;
    }

    @Override
    public final void execute(Object object) {
        ChangeableCache changeableCache = this.conversation.client.getCache();
        ChangeableTransaction changeableTransaction = this.conversation.client.getCache().beginTransaction(ChangeableTransaction.Type.API);
        // The conversation is tracked before putMetadataAtKeyPath changes it, and the update
        // follows the change.
        changeableTransaction.track(this.conversation);
        this.conversation.putMetadataAtKeyPath(this.keyPath, this.metadataString);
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
        // The variable first holds the log tag and is then reused for the result, which is either
        // null or Boolean.TRUE.
        Object object = ConversationImpl.TAG;
        Log.debug((String)object, "Putting Conversation metadata at key path");
        // A new conversation takes the change at once; otherwise it is stored in execute()
        if (this.conversation.isNew()) {
            this.conversation.putMetadataAtKeyPath(this.keyPath, this.metadataString);
            return null;
        } else {
            // Autoboxed to Boolean.TRUE.
            object = true;
        }
        return object;
    }

    @Override
    public final void validate() {
        // Authentication is checked first; a new conversation passes, and only a deleted one is
        // rejected here.
        ConversationImpl.requireAuthenticated(this.conversation, "Cannot put metadata when no user is authenticated.");
        if (this.conversation.isDeleted()) {
            throw new LayerException(LayerException.Type.CONVERSATION_DELETED, "Cannot put metadata on a deleted conversation.");
        }
    }
}
